/*
 * Holds one futures instrument's quote together with a user's position and order details on it, as
 * a mutable bean that extends SelectBean. Every getter returns its field and every setter assigns
 * it directly, with no checks, no parsing and no values derived from other fields. Because nothing
 * is computed between fields, values that belong together have to be kept consistent by whatever
 * code fills the object.
 */
package com.jallerio.bean;

public class Futures extends SelectBean {
	/**
	 * Most quote prices are kept as text, so a caller must parse them before any arithmetic, and a
	 * price never set reads as null rather than 0.
	 */
	private String OpenPrice;
	private String HighestPrice;
	private String LowestPrice;
	private String PreClosePrice;
	private String LowerLimitPrice;
	private String InstrumentID;
	private String BidPrice1;
	private String AskPrice1;
	private String UpdateTime;
	private String TradingDay;
	private String Turnover;
	private String ActionDay;
	/**
	 * The int, float and double fields start at 0 or 0.0, so an unset volume or price cannot be
	 * told apart from a genuine zero; for example, a fresh object reports getVolume() as 0.
	 */
	private int BidVolume1;
	private int AskVolume1;
	/**
	 * UpperLimitPrice is an int while LowerLimitPrice is a String, so the two limits go through
	 * different types, and a fractional upper limit such as 3550.5 cannot be stored here.
	 */
	private int UpperLimitPrice;
	private int UpdateMillisec;
	private int OpenInterest;
	private int Volume;
	/**
	 * LastPrice and settlementPrice are doubles, while AveragePrice, PreSettlementPrice and
	 * PreOpenInterest are floats, which keep only about seven significant digits, so a value like
	 * 12345678.9 comes back as 12345679.
	 */
	private double LastPrice;
	private float AveragePrice;
	private float PreSettlementPrice;
	private float PreOpenInterest;
	private int PreDelta;
	private String exchangeID;
	private String exchangeInstID;
	private String instrumentName;
	private double settlementPrice;//结算价
	private String user_id;
	private String Direction;
	private String buy_type;
	private String statu;
    private String avg_price;//持仓均价
    private String profit_loss;//盈亏
    private String yield_rate;//收益率
	/**
	 * positionProfit is a double while profit_loss and yield_rate are text; this class never
	 * converts one into the other, so setting one leaves the others unchanged.
	 */
	private double positionProfit;//动态盈亏
	private String present_price;//最新价
	private String type;
	
    public double getSettlementPrice() {
		return settlementPrice;
	}
	public void setSettlementPrice(double settlementPrice) {
		this.settlementPrice = settlementPrice;
	}
	public double getPositionProfit() {
		return positionProfit;
	}
	public void setPositionProfit(double positionProfit) {
		this.positionProfit = positionProfit;
	}
	/**
	 * loss_futures is declared after these accessors; instance fields are visible everywhere in
	 * the class, so where a field is declared does not change behaviour.
	 */
	public double getLoss_futures() {
		return loss_futures;
	}
	public void setLoss_futures(double loss_futures) {
		this.loss_futures = loss_futures;
	}
	private double loss_futures;//止盈止损率
	private String position_cycle;//周期

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getStatu() {
		return statu;
	}
	public void setStatu(String statu) {
		this.statu = statu;
	}
	public String getHighestPrice() {
		return HighestPrice;
	}

	/**
	 * Setters for the capitalised fields assign without this because the lower-case parameter
	 * differs from the field name; if a parameter were renamed to match its field, the assignment
	 * would only change the parameter.
	 */
	public void setHighestPrice(String highestPrice) {
		HighestPrice = highestPrice;
	}
	public String getBidPrice1() {
		return BidPrice1;
	}
	public void setBidPrice1(String bidPrice1) {
		BidPrice1 = bidPrice1;
	}
	public String getLowerLimitPrice() {
		return LowerLimitPrice;
	}
	public void setLowerLimitPrice(String lowerLimitPrice) {
		LowerLimitPrice = lowerLimitPrice;
	}
	public String getOpenPrice() {
		return OpenPrice;
	}
	public void setOpenPrice(String openPrice) {
		OpenPrice = openPrice;
	}
	public float getAveragePrice() {
		return AveragePrice;
	}
	public void setAveragePrice(float averagePrice) {
		AveragePrice = averagePrice;
	}
	public String getPreClosePrice() {
		return PreClosePrice;
	}
	public void setPreClosePrice(String preClosePrice) {
		PreClosePrice = preClosePrice;
	}
	public String getAskPrice1() {
		return AskPrice1;
	}
	public void setAskPrice1(String askPrice1) {
		AskPrice1 = askPrice1;
	}
	public float getPreSettlementPrice() {
		return PreSettlementPrice;
	}
	public void setPreSettlementPrice(float preSettlementPrice) {
		PreSettlementPrice = preSettlementPrice;
	}
	public int getVolume() {
		return Volume;
	}
	public void setVolume(int volume) {
		Volume = volume;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public int getUpdateMillisec() {
		return UpdateMillisec;
	}
	public void setUpdateMillisec(int updateMillisec) {
		UpdateMillisec = updateMillisec;
	}
	public float getPreOpenInterest() {
		return PreOpenInterest;
	}
	public void setPreOpenInterest(float preOpenInterest) {
		PreOpenInterest = preOpenInterest;
	}
	public int getAskVolume1() {
		return AskVolume1;
	}
	public void setAskVolume1(int askVolume1) {
		AskVolume1 = askVolume1;
	}
	public int getUpperLimitPrice() {
		return UpperLimitPrice;
	}
	public void setUpperLimitPrice(int upperLimitPrice) {
		UpperLimitPrice = upperLimitPrice;
	}
	public int getBidVolume1() {
		return BidVolume1;
	}
	public void setBidVolume1(int bidVolume1) {
		BidVolume1 = bidVolume1;
	}
	public String getInstrumentID() {
		return InstrumentID;
	}
	public void setInstrumentID(String instrumentID) {
		InstrumentID = instrumentID;
	}
	public String getActionDay() {
		return ActionDay;
	}
	public void setActionDay(String actionDay) {
		ActionDay = actionDay;
	}
	public String getTradingDay() {
		return TradingDay;
	}
	public void setTradingDay(String tradingDay) {
		TradingDay = tradingDay;
	}
	public int getPreDelta() {
		return PreDelta;
	}
	public void setPreDelta(int preDelta) {
		PreDelta = preDelta;
	}
	public int getOpenInterest() {
		return OpenInterest;
	}
	public void setOpenInterest(int openInterest) {
		OpenInterest = openInterest;
	}
	public String getTurnover() {
		return Turnover;
	}
	public void setTurnover(String turnover) {
		Turnover = turnover;
	}
	public double getLastPrice() {
		return LastPrice;
	}
	public void setLastPrice(double lastPrice) {
		LastPrice = lastPrice;
	}
	public String getLowestPrice() {
		return LowestPrice;
	}
	public void setLowestPrice(String lowestPrice) {
		LowestPrice = lowestPrice;
	}
	public String getExchangeID() {
		return exchangeID;
	}
	public void setExchangeID(String exchangeID) {
		this.exchangeID = exchangeID;
	}
	/**
	 * unit_count accepts any int, including 0 or negative counts, with no range check.
	 */
	public int getUnit_count() {
		return unit_count;
	}
	public void setUnit_count(int unit_count) {
		this.unit_count = unit_count;
	}
	private int unit_count;//手数


	//合约持仓数据
	private int available_count;//可用持仓量
	/**
	 * total_position and available_count are ints but inst_count is text, and no relation among
	 * these counts is enforced, so each must be set on its own.
	 */
	private int total_position;
	private String inst_count;
	/**
	 * created_at and entrust_price are stored as given, so their date and number formats are
	 * whatever the code that sets them uses.
	 */
	private String created_at;
	private String entrust_price;

	public String getPosition_cycle() {
		return position_cycle;
	}

	public void setPosition_cycle(String position_cycle) {
		this.position_cycle = position_cycle;
	}

	public String getProfit_loss() {
		return profit_loss;
	}

	public void setProfit_loss(String profit_loss) {
		this.profit_loss = profit_loss;
	}

	public String getYield_rate() {
		return yield_rate;
	}

	public void setYield_rate(String yield_rate) {
		this.yield_rate = yield_rate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInst_count() {
		return inst_count;
	}

	public void setInst_count(String inst_count) {
		this.inst_count = inst_count;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getEntrust_price() {
		return entrust_price;
	}

	public void setEntrust_price(String entrust_price) {
		this.entrust_price = entrust_price;
	}

	public String getBuy_type() {
		return buy_type;
	}

	public void setBuy_type(String buy_type) {
		this.buy_type = buy_type;
	}

	public String getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(String avg_price) {
		this.avg_price = avg_price;
	}

	public String getPresent_price() {
		return present_price;
	}

	public void setPresent_price(String present_price) {
		this.present_price = present_price;
	}
	public int getTotal_position() {
		return total_position;
	}
	public void setTotal_position(int total_position) {
		this.total_position = total_position;
	}
	public int getAvailable_count() {
		return available_count;
	}
	public void setAvailable_count(int available_count) {
		this.available_count = available_count;
	}

	public String getExchangeInstID() {
		return exchangeInstID;
	}

	public void setExchangeInstID(String exchangeInstID) {
		this.exchangeInstID = exchangeInstID;
	}

	public String getInstrumentName() {
		return instrumentName;
	}

	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}

	public String getDirection() {
		return Direction;
	}

	/**
	 * Assigns Direction as given; the class does not restrict it to any set of values, and null is
	 * accepted.
	 */
	public void setDirection(String direction) {
		Direction = direction;
	}
}
