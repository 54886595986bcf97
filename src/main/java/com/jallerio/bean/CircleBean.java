package com.jallerio.bean;

import java.io.Serializable;
import java.util.List;

public class CircleBean {
    public static class Data {
        public static class Share implements Serializable {
            public static class ShareInfo implements Serializable {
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

            public static class Userprofile implements Serializable {
                private int user_id;
                private String nickname;
                private String avatar_base_url;
                private String avatar_path;
                private String background_base_url;
                private String background_path;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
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

                public String getBackground_base_url() {
                    return background_base_url;
                }

                public void setBackground_base_url(String background_base_url) {
                    this.background_base_url = background_base_url;
                }

                public String getBackground_path() {
                    return background_path;
                }

                public void setBackground_path(String background_path) {
                    this.background_path = background_path;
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

            private ShareInfo share;
            private Userprofile userprofile;
            private List<ImageAttachments> image_attachments;
            private List<Attachments> attachments;
            private List<Supports> supports;
            private List<Comment> comments;
            private int allow;

            public ShareInfo getShare() {
                return share;
            }

            public void setShare(ShareInfo share) {
                this.share = share;
            }

            public Userprofile getUserprofile() {
                return userprofile;
            }

            public void setUserprofile(Userprofile userprofile) {
                this.userprofile = userprofile;
            }

            public List<ImageAttachments> getImage_attachments() {
                return image_attachments;
            }

            public void setImage_attachments(List<ImageAttachments> image_attachments) {
                this.image_attachments = image_attachments;
            }

            public List<Attachments> getAttachments() {
                return attachments;
            }

            public void setAttachments(List<Attachments> attachments) {
                this.attachments = attachments;
            }

            public List<Supports> getSupports() {
                return supports;
            }

            public void setSupports(List<Supports> supports) {
                this.supports = supports;
            }

            public List<Comment> getComments() {
                return comments;
            }

            public void setComments(List<Comment> comments) {
                this.comments = comments;
            }

            public int getAllow() {
                return allow;
            }

            public void setAllow(int allow) {
                this.allow = allow;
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
