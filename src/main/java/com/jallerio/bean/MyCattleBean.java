/*
 * Holds one record of profile details (nickname, avatar, follow counts) alongside order, follow
 * and trade-log values, as a Serializable bean whose getters and setters read and assign each
 * field directly. The fields fall into groups by prefix (order_, follow_ and trade_log_), each
 * with its own id, symbol, price, volume, direction and offset, and nothing here ties one group's
 * values to another's. Prices, amounts and margins are strings while ids and volumes are ints, so
 * an unset number reads as 0 and unset text as null.
 */
package com.jallerio.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding, removing
 * or retyping a member changes it, and copies serialized before the change then fail to
 * deserialize.
 */
public class MyCattleBean  implements Serializable{

    /**
     * follow_count is text, so it must be parsed before arithmetic, and nothing here fixes what
     * form followed takes.
     */
    private String follow_count;
    private String followed;
    /**
     * avatar_base_url and avatar_path are stored apart; joining them into one address, including
     * any separator between them, is left to the caller.
     */
    private String avatar_base_url;
    private String avatar_path;
    private String nickname;
    /**
     * The ids and volumes are ints, so values above 2147483647 cannot be held.
     */
    private int order_id;
    private String order_symbol;
    private String order_price;
    private int order_volume;
    private String order_direction;
    private String order_offset;
    /**
     * order_created_at and follow_created_at are longs while trade_log_tradeTime is a String, so
     * times from different groups cannot be compared without converting one form to the other.
     */
    private long order_created_at;
    private int follow_id;
    private String follow_symbol;
    private String follow_price;
    private int follow_volume;
    private String follow_direction;
    private String follow_offset;
    private long follow_created_at;
    private int trade_log_id;
    private String trade_log_symbol;
    private String trade_log_direction;
    private String trade_log_offset;
    private String trade_log_price;
    private int trade_log_volume;
    /**
     * trade_log_amount and trade_log_margin are text like the prices; parsing them with BigDecimal
     * rather than double keeps decimal digits such as 0.1 exact.
     */
    private String trade_log_amount;
    private String trade_log_margin;
    private String trade_log_tradeTime;

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_symbol() {
        return order_symbol;
    }

    public void setOrder_symbol(String order_symbol) {
        this.order_symbol = order_symbol;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public int getOrder_volume() {
        return order_volume;
    }

    public void setOrder_volume(int order_volume) {
        this.order_volume = order_volume;
    }

    public String getOrder_direction() {
        return order_direction;
    }

    public void setOrder_direction(String order_direction) {
        this.order_direction = order_direction;
    }

    public String getOrder_offset() {
        return order_offset;
    }

    public void setOrder_offset(String order_offset) {
        this.order_offset = order_offset;
    }

    public long getOrder_created_at() {
        return order_created_at;
    }

    /**
     * Accepts any long, including 0 or negative values; no unit or range is checked.
     */
    public void setOrder_created_at(long order_created_at) {
        this.order_created_at = order_created_at;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public String getFollow_symbol() {
        return follow_symbol;
    }

    public void setFollow_symbol(String follow_symbol) {
        this.follow_symbol = follow_symbol;
    }

    public String getFollow_price() {
        return follow_price;
    }

    public void setFollow_price(String follow_price) {
        this.follow_price = follow_price;
    }

    public int getFollow_volume() {
        return follow_volume;
    }

    public void setFollow_volume(int follow_volume) {
        this.follow_volume = follow_volume;
    }

    public String getFollow_direction() {
        return follow_direction;
    }

    public void setFollow_direction(String follow_direction) {
        this.follow_direction = follow_direction;
    }

    public String getFollow_offset() {
        return follow_offset;
    }

    public void setFollow_offset(String follow_offset) {
        this.follow_offset = follow_offset;
    }

    public long getFollow_created_at() {
        return follow_created_at;
    }

    public void setFollow_created_at(long follow_created_at) {
        this.follow_created_at = follow_created_at;
    }

    public int getTrade_log_id() {
        return trade_log_id;
    }

    public void setTrade_log_id(int trade_log_id) {
        this.trade_log_id = trade_log_id;
    }

    public String getTrade_log_symbol() {
        return trade_log_symbol;
    }

    public void setTrade_log_symbol(String trade_log_symbol) {
        this.trade_log_symbol = trade_log_symbol;
    }

    public String getTrade_log_direction() {
        return trade_log_direction;
    }

    public void setTrade_log_direction(String trade_log_direction) {
        this.trade_log_direction = trade_log_direction;
    }

    public String getTrade_log_offset() {
        return trade_log_offset;
    }

    /**
     * Offsets and directions are free strings; no set of allowed values is enforced, so a typo is
     * stored as is.
     */
    public void setTrade_log_offset(String trade_log_offset) {
        this.trade_log_offset = trade_log_offset;
    }

    public String getTrade_log_price() {
        return trade_log_price;
    }

    public void setTrade_log_price(String trade_log_price) {
        this.trade_log_price = trade_log_price;
    }

    public int getTrade_log_volume() {
        return trade_log_volume;
    }

    public void setTrade_log_volume(int trade_log_volume) {
        this.trade_log_volume = trade_log_volume;
    }

    public String getTrade_log_amount() {
        return trade_log_amount;
    }

    public void setTrade_log_amount(String trade_log_amount) {
        this.trade_log_amount = trade_log_amount;
    }

    public String getTrade_log_margin() {
        return trade_log_margin;
    }

    public void setTrade_log_margin(String trade_log_margin) {
        this.trade_log_margin = trade_log_margin;
    }

    public String getTrade_log_tradeTime() {
        return trade_log_tradeTime;
    }

    /**
     * Stores the time text unchanged, so its format is whatever the caller uses.
     */
    public void setTrade_log_tradeTime(String trade_log_tradeTime) {
        this.trade_log_tradeTime = trade_log_tradeTime;
    }
}
