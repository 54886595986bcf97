package com.jallerio.bean;

import java.util.List;

public class SendBoxBean {
    public static class Data {
        private List<Maildata> maildata;

        public List<Maildata> getMaildata() {
            return maildata;
        }

        public void setMaildata(List<Maildata> maildata) {
            this.maildata = maildata;
        }
    }

    public static class Maildata {
        public static class Mail {
            private int id;
            private int user_id;
            private String subject;
            private String message;
            private int level;
            private int status;
            private int is_attach;
            private long created_at;
            private List<ToUids> to_uids;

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIs_attach() {
                return is_attach;
            }

            public void setIs_attach(int is_attach) {
                this.is_attach = is_attach;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public List<ToUids> getTo_uids() {
                return to_uids;
            }

            public void setTo_uids(List<ToUids> to_uids) {
                this.to_uids = to_uids;
            }
        }

        private int status;
        private Mail mail;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Mail getMail() {
            return mail;
        }

        public void setMail(Mail mail) {
            this.mail = mail;
        }
    }

    public static class ToUids {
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
