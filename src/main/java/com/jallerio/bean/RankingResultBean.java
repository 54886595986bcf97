package com.jallerio.bean;

import java.util.List;

public class RankingResultBean {
    public static class Data {
        private List<Top> top;

        public List<Top> getTop() {
            return top;
        }

        public void setTop(List<Top> top) {
            this.top = top;
        }
    }

    public static class Top {
        public static class Userprofile {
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

        public static class Property {
            private int ranking;
            private String level_id;

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public String getLevel_id() {
                return level_id;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
            }
        }

        private Userprofile userprofile;
        private Property property;

        public Userprofile getUserprofile() {
            return userprofile;
        }

        public void setUserprofile(Userprofile userprofile) {
            this.userprofile = userprofile;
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
