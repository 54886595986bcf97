package com.jallerio.bean;

import java.util.List;

public class GenDanListBean {
    public static class Data {
        public static class Traders {
            public static class Trader {
                private int id;
                private String title;
                private int level;
                private int ranking;
                private int follow_volume;
                private int follow_count;
                private int good_count;
                private String total_close_profit;
                private String info;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public int getRanking() {
                    return ranking;
                }

                public void setRanking(int ranking) {
                    this.ranking = ranking;
                }

                public int getFollow_volume() {
                    return follow_volume;
                }

                public void setFollow_volume(int follow_volume) {
                    this.follow_volume = follow_volume;
                }

                public int getFollow_count() {
                    return follow_count;
                }

                public void setFollow_count(int follow_count) {
                    this.follow_count = follow_count;
                }

                public int getGood_count() {
                    return good_count;
                }

                public void setGood_count(int good_count) {
                    this.good_count = good_count;
                }

                public String getTotal_close_profit() {
                    return total_close_profit;
                }

                public void setTotal_close_profit(String total_close_profit) {
                    this.total_close_profit = total_close_profit;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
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

            private Trader trader;
            private Profile profile;
            private String followed;

            public Trader getTrader() {
                return trader;
            }

            public void setTrader(Trader trader) {
                this.trader = trader;
            }

            public Profile getProfile() {
                return profile;
            }

            public void setProfile(Profile profile) {
                this.profile = profile;
            }

            public String getFollowed() {
                return followed;
            }

            public void setFollowed(String followed) {
                this.followed = followed;
            }
        }

        private List<Traders> traders;

        public List<Traders> getTraders() {
            return traders;
        }

        public void setTraders(List<Traders> traders) {
            this.traders = traders;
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
