package com.jallerio.bean;

import java.util.List;

public class MyFollowBean {
    public static class Data {
        private List<Follows> follows;

        public List<Follows> getFollows() {
            return follows;
        }

        public void setFollows(List<Follows> follows) {
            this.follows = follows;
        }
    }

    public static class Follows {
        public static class Profile {
            private int user_id;
            private String nickname;
            private String avatar_base_url;
            private String avatar_path;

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
        }

        public static class Property {
            private int level_id;
            private String net_value;

            public int getLevel_id() {
                return level_id;
            }

            public void setLevel_id(int level_id) {
                this.level_id = level_id;
            }

            public String getNet_value() {
                return net_value;
            }

            public void setNet_value(String net_value) {
                this.net_value = net_value;
            }
        }

        private Profile profile;
        private Property property;

        public Profile getProfile() {
            return profile;
        }

        public void setProfile(Profile profile) {
            this.profile = profile;
        }

        public Property getProperty() {
            return property;
        }

        public void setProperty(Property property) {
            this.property = property;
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
