package com.jallerio.bean;

import java.util.List;

public class MyCommentBean {
    public static class Data {
        public static class Comment {
            public static class CommentInfo {
                private String content;
                private int share_id;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getShare_id() {
                    return share_id;
                }

                public void setShare_id(int share_id) {
                    this.share_id = share_id;
                }
            }

            public static class ShareInfo {
                private String message;
                private long created_at;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }
            }

            public static class Profile {
                private String nickname;
                private String avatar_base_url;
                private String avatar_path;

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

            private CommentInfo comment;
            private ShareInfo share;
            private Profile share_profile;
            private List<ImageAttachments> image_attachments;

            public CommentInfo getComment() {
                return comment;
            }

            public void setComment(CommentInfo comment) {
                this.comment = comment;
            }

            public ShareInfo getShare() {
                return share;
            }

            public void setShare(ShareInfo share) {
                this.share = share;
            }

            public Profile getShare_profile() {
                return share_profile;
            }

            public void setShare_profile(Profile share_profile) {
                this.share_profile = share_profile;
            }

            public List<ImageAttachments> getImage_attachments() {
                return image_attachments;
            }

            public void setImage_attachments(List<ImageAttachments> image_attachments) {
                this.image_attachments = image_attachments;
            }
        }

        private List<Comment> comment;

        public List<Comment> getComment() {
            return comment;
        }

        public void setComment(List<Comment> comment) {
            this.comment = comment;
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
