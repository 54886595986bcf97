package com.jallerio.bean;

import java.util.List;

public class WoShiGenDansBean {
    public static class Data {
        public static class Orders {
            public static class Follow {
                private long created_at;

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

            private Follow follow;
            private Profile profile;

            public Follow getFollow() {
                return follow;
            }

            public void setFollow(Follow follow) {
                this.follow = follow;
            }

            public Profile getProfile() {
                return profile;
            }

            public void setProfile(Profile profile) {
                this.profile = profile;
            }
        }

        private List<Orders> orders;

        public List<Orders> getOrders() {
            return orders;
        }

        public void setOrders(List<Orders> orders) {
            this.orders = orders;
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
