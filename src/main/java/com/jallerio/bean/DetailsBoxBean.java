package com.jallerio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Mail detail reply; a new one is an empty mail (no recipients, no attachments). */
public class DetailsBoxBean implements Serializable {
    public static class Data implements Serializable {
        public static class Mail implements Serializable {
            private int id;
            private String subject;
            private String message;
            private int level;
            private List<ToUids> to_uids = new ArrayList<>();

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public List<ToUids> getTo_uids() {
                return to_uids;
            }

            public void setTo_uids(List<ToUids> to_uids) {
                this.to_uids = to_uids;
            }
        }

        public static class ToUids implements Serializable {
            private String id;
            private String nickname;
            private String avatar_base_url;
            private String avatar_path;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar_base_url() {
                return avatar_base_url;
            }

            public void setAvatar_base_url(String avatar_base_url) {
                this.avatar_base_url = avatar_base_url;
            }

            public String getAvatar_path() {
                return avatar_path;
            }

            public void setAvatar_path(String avatar_path) {
                this.avatar_path = avatar_path;
            }
        }

        public static class ImageAttachments implements Serializable {
            private String base_url;
            private String path;
            private String name;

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class AudioAttachments implements Serializable {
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

        public static class Attachments implements Serializable {
            private String base_url;
            private String path;
            private int size;
            private String name;
            private String type;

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

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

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
        }

        private Mail mail = new Mail();
        private List<ImageAttachments> image_attachments = new ArrayList<>();
        private List<AudioAttachments> audio_attachments = new ArrayList<>();
        private List<Attachments> attachments = new ArrayList<>();

        public Mail getMail() {
            return mail;
        }

        public void setMail(Mail mail) {
            this.mail = mail;
        }

        public List<ImageAttachments> getImage_attachments() {
            return image_attachments;
        }

        public void setImage_attachments(List<ImageAttachments> image_attachments) {
            this.image_attachments = image_attachments;
        }

        public List<AudioAttachments> getAudio_attachments() {
            return audio_attachments;
        }

        public void setAudio_attachments(List<AudioAttachments> audio_attachments) {
            this.audio_attachments = audio_attachments;
        }

        public List<Attachments> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<Attachments> attachments) {
            this.attachments = attachments;
        }
    }

    private boolean success;
    private Data data = new Data();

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
