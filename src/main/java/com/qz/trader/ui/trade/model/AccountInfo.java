/*
 * Holds one account's figures as a mutable bean on top of BaseModel: six String identifiers (the
 * two account IDs, gateway name, currency, trading day and subkey) and eighteen double amounts.
 * Nothing is computed inside the class. Each getter returns exactly what its setter last stored,
 * and an unset field reads as null or 0.0. No amount is derived from another, so setting balance
 * does not change available or margin.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class AccountInfo extends BaseModel {


    /**
     * accountID and vtAccountID are two independent strings; setting one leaves the other as it
     * was.
     */
    private String accountID;

    private String vtAccountID;
    private String gatewayName;
    /**
     * Every amount is a binary double, so decimal sums may not be exact: 0.1 + 0.2 yields
     * 0.30000000000000004, not 0.3. Compare or display with rounding rather than ==.
     */
    private double marketBalance;
    private double marketValue;
    private double deposit;
    private double withdrawQuota;
    private double frozenCommission;
    private double frozenMargin;
    private double cashIn;
    /**
     * mortgage and preMortgage are separate values; the setter overwrites only the current one.
     */
    private double mortgage;
    private String currencyID;
    private double closeProfit;
    private double commission;
    private double preCredit;
    private double preMortgage;
    private double preBalance;
    private double withdraw;
    /**
     * Kept as the raw String it was given, not parsed and not checked against any format.
     */
    private String tradingDay;
    private double positionProfit;
    private double balance;
    private double available;
    private double margin;

    /**
     * Stored without checks; the same subkey field name appears in the other trade models of this
     * package.
     */
    private String subkey;

    /**
     * Returns the stored value only; it is not recomputed from balance, margin or the frozen
     * amounts.
     */
    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    public double getMortgage() {
        return mortgage;
    }

    public void setMortgage(double mortgage) {
        this.mortgage = mortgage;
    }

    public double getFrozenCommission() {
        return frozenCommission;
    }

    public void setFrozenCommission(double frozenCommission) {
        this.frozenCommission = frozenCommission;
    }

    public double getFrozenMargin() {
        return frozenMargin;
    }

    public void setFrozenMargin(double frozenMargin) {
        this.frozenMargin = frozenMargin;
    }

    public double getPreCredit() {
        return preCredit;
    }

    public void setPreCredit(double preCredit) {
        this.preCredit = preCredit;
    }

    public double getPreMortgage() {
        return preMortgage;
    }

    public void setPreMortgage(double preMortgage) {
        this.preMortgage = preMortgage;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getPositionProfit() {
        return positionProfit;
    }

    public void setPositionProfit(double positionProfit) {
        this.positionProfit = positionProfit;
    }

    public double getPreBalance() {
        return preBalance;
    }

    public void setPreBalance(double preBalance) {
        this.preBalance = preBalance;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getVtAccountID() {
        return vtAccountID;
    }

    public void setVtAccountID(String vtAccountID) {
        this.vtAccountID = vtAccountID;
    }

    public double getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(double withdraw) {
        this.withdraw = withdraw;
    }

    public double getCloseProfit() {
        return closeProfit;
    }

    public void setCloseProfit(double closeProfit) {
        this.closeProfit = closeProfit;
    }

    /**
     * Plain accessor: balance is not derived from preBalance, deposit, withdraw or the profit
     * fields.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getCashIn() {
        return cashIn;
    }

    public void setCashIn(double cashIn) {
        this.cashIn = cashIn;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(String tradingDay) {
        this.tradingDay = tradingDay;
    }

    public String getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(String currencyID) {
        this.currencyID = currencyID;
    }

    public double getMarketBalance() {
        return marketBalance;
    }

    public void setMarketBalance(double marketBalance) {
        this.marketBalance = marketBalance;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    /**
     * withdrawQuota is a field of its own, distinct from withdraw; neither accessor touches the
     * other.
     */
    public double getWithdrawQuota() {
        return withdrawQuota;
    }

    public void setWithdrawQuota(double withdrawQuota) {
        this.withdrawQuota = withdrawQuota;
    }
}
