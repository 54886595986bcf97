/*
 * Holds one position record for an instrument and user as a plain mutable bean: every value,
 * including prices, counts, rates and timestamps, is a String that its setter assigns and its
 * getter returns unchanged. No field is parsed, checked or derived from another, so numbers must
 * be converted by the caller and any field not set reads as null. The same field set appears as
 * the nested Instruments class inside InstrumentsBean.Data, which is a separate type, so objects
 * of one cannot be used where the other is expected.
 */
package com.jallerio.bean;

public  class Instruments {


        /**
         * id is text, so sorting or comparing records by it uses string order, in which "10" comes
         * before "9".
         */
        private String id;
        private String inst_code;
        private String buy_type;
        /**
         * The position fields from new_position to today_position are independent strings; nothing
         * keeps total_position equal to any sum of the others, so a caller changing one must set
         * the related ones too.
         */
        private String new_position;
        private String total_position;
        private String leave_position;
        private String yesterday_position;
        private String today_position;
        private String evening_count;
        /**
         * avg_price, profit_loss, bail and total_amount need parsing before arithmetic, and
         * Double.parseDouble throws NumberFormatException on an empty or non-numeric string.
         */
        private String avg_price;
        private String profit_loss;
        private String bail;
        private String total_amount;
        /**
         * The rate fields carry no stated scale, so whether "5" or "0.05" stands for five percent
         * is set by whoever fills the object.
         */
        private String yield_rate;
        private String total_yield_rate;
        private String position_cycle;
        private String loss_price;
        private String profit_price;
        private String user_id;
        /**
         * status is spelled in full here, while Futures uses statu, so copying between the two
         * classes needs that field mapped by hand.
         */
        private String status;
       //平仓盈亏
        private String today_profit_loss;
        private String total_bail;
        //结算时间
        private String settlement_at;

        private String created_at;

        private String updated_at;

        /**
         * The accessors for total_bail, today_profit_loss and settlement_at come before the
         * others; member order has no effect on behaviour.
         */
        public String getTotal_bail() {
            return total_bail;
        }

        public void setTotal_bail(String total_bail) {
            this.total_bail = total_bail;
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

        public String getId() {
            return id;
        }

        /**
         * Stores the given id as is; an empty string and null are both accepted.
         */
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
         * Like every setter here, this replaces the value outright, so updated_at is not refreshed
         * when other fields change.
         */
        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }



}
