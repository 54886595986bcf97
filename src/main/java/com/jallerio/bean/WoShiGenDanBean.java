package com.jallerio.bean;

import java.util.List;

public class WoShiGenDanBean {
    public static class Data {
        public static class Orders {
            public static class Order {
                private String symbol;
                private String direction;
                private String offset;
                private String price;
                private int volume;
                private long created_at;

                public String getSymbol() {
                    return symbol;
                }

                public void setSymbol(String symbol) {
                    this.symbol = symbol;
                }

                public String getDirection() {
                    return direction;
                }

                public void setDirection(String direction) {
                    this.direction = direction;
                }

                public String getOffset() {
                    return offset;
                }

                public void setOffset(String offset) {
                    this.offset = offset;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public int getVolume() {
                    return volume;
                }

                public void setVolume(int volume) {
                    this.volume = volume;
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

            private Order order;
            private Profile profile;

            public Order getOrder() {
                return order;
            }

            public void setOrder(Order order) {
                this.order = order;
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
