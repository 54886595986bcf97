package com.jallerio.bean;

public class TimesEntity {
    private String time;
    private double lastPrice;
    private double lastPrices;
    private int volume;
    private double turnover;
    private double openInterest;

    public void setTime(String time) {
        this.time = time;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getLastPrices() {
        return lastPrices;
    }

    public void setLastPrices(double lastPrices) {
        this.lastPrices = lastPrices;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public void setOpenInterest(double openInterest) {
        this.openInterest = openInterest;
    }
}
