package com.jallerio.bean;

import java.util.List;

public class AttachmentResult {
    public static class Data {
        public static class Files {
            private String name;
            private String type;
            private int size;
            private String base_url;
            private String path;
            private String delete_url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getBase_url() {
                return base_url;
            }

            public void setBase_url(String base_url) {
                this.base_url = base_url;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getDelete_url() {
                return delete_url;
            }

            public void setDelete_url(String delete_url) {
                this.delete_url = delete_url;
            }
        }

        private int id;
        private List<Files> files;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<Files> getFiles() {
            return files;
        }

        public void setFiles(List<Files> files) {
            this.files = files;
        }
    }

    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
