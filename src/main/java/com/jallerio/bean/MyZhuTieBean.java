package com.jallerio.bean;

import java.util.List;

public class MyZhuTieBean {
    public static class Data {
        public static class Share {
            public static class ShareInfo {
                private int id;
                private int user_id;
                private String message;
                private String introduce;
                private long created_at;
                private int pay_type;
                private int price;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public int getPay_type() {
                    return pay_type;
                }

                public void setPay_type(int pay_type) {
                    this.pay_type = pay_type;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }

            private ShareInfo share;
            private List<ImageAttachments> image_attachments;

            public ShareInfo getShare() {
                return share;
            }

            public void setShare(ShareInfo share) {
                this.share = share;
            }

            public List<ImageAttachments> getImage_attachments() {
                return image_attachments;
            }

            public void setImage_attachments(List<ImageAttachments> image_attachments) {
                this.image_attachments = image_attachments;
            }
        }

        public static class ImageAttachments {
            private String base_url;
            private String path;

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
        }

        private List<Share> share;

        public List<Share> getShare() {
            return share;
        }

        public void setShare(List<Share> share) {
            this.share = share;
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
