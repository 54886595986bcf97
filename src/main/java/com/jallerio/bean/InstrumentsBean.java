/*
 * Wraps a response made of a success flag and a Data object that holds a list of position records
 * of the nested Instruments type. Data and Instruments are inner, non-static classes, so a Data
 * can only be created from an InstrumentsBean, as in bean.new Data(), and an Instruments only from
 * a Data. Getters and setters store and return references as given, without copying the list or
 * checking success against data.
 */
package com.jallerio.bean;

import java.util.List;

/**
 * With success false and data null at first, an unfilled bean reads as a failed response with
 * nothing to show, so readers must null-check getData and then getInstruments.
 */
public class InstrumentsBean {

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

    /**
     * Stores the given Data reference; a Data made from another InstrumentsBean stays tied to that
     * other outer object, not to this one.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being an inner class, every Data keeps a hidden reference to the InstrumentsBean it was
     * created from.
     */
    public class Data {

        /**
         * This refers to the nested Instruments class below, not to
         * com.jallerio.bean.Instruments. The inner declaration shadows the package-level class
         * inside Data.
         */
        private List<Instruments> instruments;

        /**
         * Returns the stored list itself, so changes made through it show up here; it is null
         * until setInstruments is called.
         */
        public List<Instruments> getInstruments() {
            return instruments;
        }

        /**
         * Keeps the caller's list rather than a copy, so later changes to that list change this
         * object too; null is accepted.
         */
        public void setInstruments(List<Instruments> instruments) {
            this.instruments = instruments;
        }

        /**
         * Same field set as the package-level Instruments, but a distinct type; from outside Data
         * it is written InstrumentsBean.Data.Instruments, and each instance is tied to the Data
         * that created it.
         */
        public class Instruments {

            /**
             * All values are strings, so numbers and times must be parsed by the caller, and any
             * field never set reads as null.
             */
            private String id;
            private String inst_code;
            private String buy_type;
            private String new_position;
            private String total_position;
            private String leave_position;
            private String yesterday_position;
            private String today_position;
            private String evening_count;
            private String avg_price;
            private String profit_loss;
            private String bail;
            /**
             * total_bail sits next to bail here, in a different spot from the package-level class;
             * declaration order has no effect on how the bean behaves.
             */
            private String total_bail;
            private String total_amount;
            /**
             * yield_rate and total_yield_rate are stored without a stated scale, so whether a
             * value is a percentage or a fraction is fixed by whoever sets them.
             */
            private String yield_rate;
            private String total_yield_rate;
            private String position_cycle;
            private String loss_price;
            private String profit_price;
            private String user_id;
            private String status;
            //平仓盈亏
            private String today_profit_loss;
            //结算时间
            private String settlement_at;

            private String created_at;

            private String updated_at;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getInst_code() {
                return inst_code;
            }

            public void setInst_code(String inst_code) {
                this.inst_code = inst_code;
            }

            public String getBuy_type() {
                return buy_type;
            }

            public void setBuy_type(String buy_type) {
                this.buy_type = buy_type;
            }

            public String getNew_position() {
                return new_position;
            }

            public void setNew_position(String new_position) {
                this.new_position = new_position;
            }

            /**
             * total_position is not computed from the other position fields; each holds only what
             * was last set.
             */
            public String getTotal_position() {
                return total_position;
            }

            public void setTotal_position(String total_position) {
                this.total_position = total_position;
            }

            public String getLeave_position() {
                return leave_position;
            }

            public void setLeave_position(String leave_position) {
                this.leave_position = leave_position;
            }

            public String getYesterday_position() {
                return yesterday_position;
            }

            public void setYesterday_position(String yesterday_position) {
                this.yesterday_position = yesterday_position;
            }

            public String getToday_position() {
                return today_position;
            }

            public void setToday_position(String today_position) {
                this.today_position = today_position;
            }

            public String getEvening_count() {
                return evening_count;
            }

            public void setEvening_count(String evening_count) {
                this.evening_count = evening_count;
            }

            public String getAvg_price() {
                return avg_price;
            }

            public void setAvg_price(String avg_price) {
                this.avg_price = avg_price;
            }

            public String getProfit_loss() {
                return profit_loss;
            }

            public void setProfit_loss(String profit_loss) {
                this.profit_loss = profit_loss;
            }

            public String getBail() {
                return bail;
            }

            public void setBail(String bail) {
                this.bail = bail;
            }

            public String getTotal_bail() {
                return total_bail;
            }

            public void setTotal_bail(String total_bail) {
                this.total_bail = total_bail;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getYield_rate() {
                return yield_rate;
            }

            public void setYield_rate(String yield_rate) {
                this.yield_rate = yield_rate;
            }

            public String getTotal_yield_rate() {
                return total_yield_rate;
            }

            public void setTotal_yield_rate(String total_yield_rate) {
                this.total_yield_rate = total_yield_rate;
            }

            public String getPosition_cycle() {
                return position_cycle;
            }

            public void setPosition_cycle(String position_cycle) {
                this.position_cycle = position_cycle;
            }

            public String getLoss_price() {
                return loss_price;
            }

            public void setLoss_price(String loss_price) {
                this.loss_price = loss_price;
            }

            public String getProfit_price() {
                return profit_price;
            }

            public void setProfit_price(String profit_price) {
                this.profit_price = profit_price;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getToday_profit_loss() {
                return today_profit_loss;
            }

            public void setToday_profit_loss(String today_profit_loss) {
                this.today_profit_loss = today_profit_loss;
            }

            public String getSettlement_at() {
                return settlement_at;
            }

            public void setSettlement_at(String settlement_at) {
                this.settlement_at = settlement_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            /**
             * Every setter replaces its field outright, so updated_at keeps its old value when
             * other fields change.
             */
            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }
    }


}
