/*
 * A mutable order record with 47 private fields, a no-argument constructor, a constructor taking
 * every field by position, one getter and setter per field, and a toString that prints them all.
 * No method computes or checks anything: estimates and totals are stored independently of the
 * values they sit beside, status codes are accepted at any value, and Date objects are shared by
 * reference rather than copied. An object can be built empty and filled through setters in any
 * order, or filled in one constructor call.
 */
package com.brilaria.kuaida.courier.bean;

import java.util.Date;

/**
 * 邮件订单记录表
 *
 */
public class MailOrderRecordEntity {
	
	/**
	 * Held as text, unlike the int courierId and address ids, so any string is accepted; the
	 * no-argument constructor leaves it null.
	 */
	private String id;//id
	/**
	 * A boxed Integer, so it is null until set, and unboxing it to int without a check throws
	 * NullPointerException; the primitive int fields default to 0 instead.
	 */
	private Integer userId;//用戶id號
	private String userName;//用戶名
	private String userNick;//用戶昵称
	private String jjName;//用戶名
	private String contactTel;//用戶電話
	private String jjOrder;	//订单号码
	private String mailingAddress;	//寄件人地址
	private String addresseeName;	//收件人姓名
	private String addresseeTel;	//收件人电话
	private String addresseeAddress;//收件人地址
	private String goodsId;	//商品id
	private String goodsName;//物品名稱
	/**
	 * The estimate fields and the matching actual fields further down are separate; setting one
	 * never updates another.
	 */
	private int estimateFirstHeavy;			//預估首重費用
	private int jjAddressId;//地址id
	private int sjAddressId;//小件地址id
	private int estimateContinuedHeavyPrice;		//预估续重费用
	/**
	 * Stored, not derived: with estimateFirstHeavy set to 10 and estimateContinuedHeavyPrice to 5
	 * on an object built by the no-argument constructor, getEstimateTotalPrice still returns 0
	 * until setEstimateTotalPrice is called.
	 */
	private int estimateTotalPrice;//预估总订单金额
	/**
	 * staDate and endDate are independent; nothing checks that either is set or that staDate comes
	 * before endDate.
	 */
	private Date staDate;
	private Date endDate;
	/**
	 * A plain int with no range check, so codes other than those in its comment are stored as
	 * given; a fresh object holds 0.
	 */
	private int dateType;              	//预约收件时间(0before-10first,1after-17first,2time);
	private Date actualDate;			//实际收件时间
	private String couponId;			//汇单id
	private String couponName;//汇单名称
	/**
	 * insuredPrice and insuredRate are plain ints with no scale defined here, and
	 * estimateInsuredPrice is never computed from them.
	 */
	private int insuredPrice;     	//物品价值
	private int insuredRate;          	//保价费率
	private int estimateInsuredPrice;	//预计保价费用
	private int firstHeavy;				//首重重量
	private int firstHeavyPrice;      	//首重费用
	private int continuedHeavy;		//续重重量
	private int continuedHeavyPrice;		//续重费用
	/**
	 * Set directly like estimateTotalPrice; changing firstHeavyPrice or continuedHeavyPrice leaves
	 * it unchanged.
	 */
	private int totalPrice;				//总费用
	private String premiumOrder;      	//保价单号
	private String expressId;//快递id
	private String expressName;//快递名称
	private String courierNumber;//快递单号
	private String pieceOfPieceCode;//片区码
	/**
	 * A String code, so compare it with equals rather than ==; text outside the listed codes is
	 * stored too.
	 */
	private String paymentMethod; 		//支付方式(0alipad-1wechat)
	/**
	 * An int with no check against the listed codes, so any value is kept; a fresh object holds 0.
	 */
	private int    processingState;  		/**
	 0 未受理
	 1 待取件
	 2 运输中
	 3 已送达
	 4 异常件
	 */
	private String payState;//0 未付款;1 已付款
	private String leavingMessage;		//留言
	/**
	 * A String flag that is null on a fresh object, matching neither listed code, so calling
	 * equals on a literal avoids a NullPointerException.
	 */
	private String logicState;		//逻辑状态;1逻辑正常;0逻辑删除
	/**
	 * A primitive int, so an unassigned courier reads as 0 rather than null.
	 */
	private int courierId;			//快递员id
	private String courierName;		//快递员名
	private String courierTel;		//快递员电话
	/**
	 * Neither date is filled in automatically; both stay null until a caller supplies them, and
	 * nothing keeps updateDate at or after createDate.
	 */
	private Date createDate;			//创建时间
	private Date updateDate;   			//修改时间
	
	
	/**
	 * Leaves every reference field null, including userId, and every int field 0; the setters then
	 * fill it in any order.
	 */
	public MailOrderRecordEntity() {
		super();
	}
	
	
	/**
	 * Takes one argument per field, all 47, in field declaration order and assigns each directly
	 * without checks. Neighbouring parameters often share a type, for example jjAddressId,
	 * sjAddressId and estimateContinuedHeavyPrice are all int, so swapping two arguments still
	 * compiles and silently stores values in the wrong fields.
	 */
	public MailOrderRecordEntity(String id, Integer userId, String userName, String userNick, String jjName,
			String contactTel, String jjOrder, String mailingAddress, String addresseeName, String addresseeTel,
			String addresseeAddress, String goodsId, String goodsName, int estimateFirstHeavy, int jjAddressId,
			int sjAddressId, int estimateContinuedHeavyPrice, int estimateTotalPrice, Date staDate, Date endDate,
			int dateType, Date actualDate, String couponId, String couponName, int insuredPrice, int insuredRate,
			int estimateInsuredPrice, int firstHeavy, int firstHeavyPrice, int continuedHeavy, int continuedHeavyPrice,
			int totalPrice, String premiumOrder, String expressId, String expressName, String courierNumber,
			String pieceOfPieceCode, String paymentMethod, int processingState, String payState, String leavingMessage,
			String logicState, int courierId, String courierName, String courierTel, Date createDate, Date updateDate) {
		super();
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.userNick = userNick;
		this.jjName = jjName;
		this.contactTel = contactTel;
		this.jjOrder = jjOrder;
		this.mailingAddress = mailingAddress;
		this.addresseeName = addresseeName;
		this.addresseeTel = addresseeTel;
		this.addresseeAddress = addresseeAddress;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.estimateFirstHeavy = estimateFirstHeavy;
		this.jjAddressId = jjAddressId;
		this.sjAddressId = sjAddressId;
		this.estimateContinuedHeavyPrice = estimateContinuedHeavyPrice;
		this.estimateTotalPrice = estimateTotalPrice;
		// Date arguments are kept by reference, so later changes to the caller's Date objects show
		// through this entity.
		this.staDate = staDate;
		this.endDate = endDate;
		this.dateType = dateType;
		this.actualDate = actualDate;
		this.couponId = couponId;
		this.couponName = couponName;
		this.insuredPrice = insuredPrice;
		this.insuredRate = insuredRate;
		this.estimateInsuredPrice = estimateInsuredPrice;
		this.firstHeavy = firstHeavy;
		this.firstHeavyPrice = firstHeavyPrice;
		this.continuedHeavy = continuedHeavy;
		this.continuedHeavyPrice = continuedHeavyPrice;
		this.totalPrice = totalPrice;
		this.premiumOrder = premiumOrder;
		this.expressId = expressId;
		this.expressName = expressName;
		this.courierNumber = courierNumber;
		this.pieceOfPieceCode = pieceOfPieceCode;
		this.paymentMethod = paymentMethod;
		this.processingState = processingState;
		this.payState = payState;
		this.leavingMessage = leavingMessage;
		this.logicState = logicState;
		this.courierId = courierId;
		this.courierName = courierName;
		this.courierTel = courierTel;
		this.createDate = createDate;
		this.updateDate = updateDate;
	}


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * May return null; see the field.
	 */
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserNick() {
		return userNick;
	}
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	public String getJjName() {
		return jjName;
	}
	public void setJjName(String jjName) {
		this.jjName = jjName;
	}
	public String getContactTel() {
		return contactTel;
	}
	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}
	public String getJjOrder() {
		return jjOrder;
	}
	public void setJjOrder(String jjOrder) {
		this.jjOrder = jjOrder;
	}
	public String getMailingAddress() {
		return mailingAddress;
	}
	public void setMailingAddress(String mailingAddress) {
		this.mailingAddress = mailingAddress;
	}
	public String getAddresseeName() {
		return addresseeName;
	}
	public void setAddresseeName(String addresseeName) {
		this.addresseeName = addresseeName;
	}
	public String getAddresseeTel() {
		return addresseeTel;
	}
	public void setAddresseeTel(String addresseeTel) {
		this.addresseeTel = addresseeTel;
	}
	
	public String getAddresseeAddress() {
		return addresseeAddress;
	}


	public void setAddresseeAddress(String addresseeAddress) {
		this.addresseeAddress = addresseeAddress;
	}

	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public int getEstimateFirstHeavy() {
		return estimateFirstHeavy;
	}
	public void setEstimateFirstHeavy(int estimateFirstHeavy) {
		this.estimateFirstHeavy = estimateFirstHeavy;
	}
	public int getJjAddressId() {
		return jjAddressId;
	}
	public void setJjAddressId(int jjAddressId) {
		this.jjAddressId = jjAddressId;
	}
	public int getSjAddressId() {
		return sjAddressId;
	}
	public void setSjAddressId(int sjAddressId) {
		this.sjAddressId = sjAddressId;
	}
	public int getEstimateContinuedHeavyPrice() {
		return estimateContinuedHeavyPrice;
	}
	public void setEstimateContinuedHeavyPrice(int estimateContinuedHeavyPrice) {
		this.estimateContinuedHeavyPrice = estimateContinuedHeavyPrice;
	}
	public int getEstimateTotalPrice() {
		return estimateTotalPrice;
	}
	public void setEstimateTotalPrice(int estimateTotalPrice) {
		this.estimateTotalPrice = estimateTotalPrice;
	}
	/**
	 * Returns the stored Date itself, so changing it through setTime alters this entity too.
	 */
	public Date getStaDate() {
		return staDate;
	}
	/**
	 * Stores the caller's Date reference rather than a copy; the caller and this entity then share
	 * one object.
	 */
	public void setStaDate(Date staDate) {
		this.staDate = staDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public int getDateType() {
		return dateType;
	}
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public Date getActualDate() {
		return actualDate;
	}
	public void setActualDate(Date actualDate) {
		this.actualDate = actualDate;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public int getInsuredPrice() {
		return insuredPrice;
	}
	public void setInsuredPrice(int insuredPrice) {
		this.insuredPrice = insuredPrice;
	}
	public int getInsuredRate() {
		return insuredRate;
	}
	public void setInsuredRate(int insuredRate) {
		this.insuredRate = insuredRate;
	}
	public int getEstimateInsuredPrice() {
		return estimateInsuredPrice;
	}
	public void setEstimateInsuredPrice(int estimateInsuredPrice) {
		this.estimateInsuredPrice = estimateInsuredPrice;
	}
	public int getFirstHeavy() {
		return firstHeavy;
	}
	public void setFirstHeavy(int firstHeavy) {
		this.firstHeavy = firstHeavy;
	}
	public int getFirstHeavyPrice() {
		return firstHeavyPrice;
	}
	public void setFirstHeavyPrice(int firstHeavyPrice) {
		this.firstHeavyPrice = firstHeavyPrice;
	}
	public int getContinuedHeavy() {
		return continuedHeavy;
	}
	public void setContinuedHeavy(int continuedHeavy) {
		this.continuedHeavy = continuedHeavy;
	}
	public int getContinuedHeavyPrice() {
		return continuedHeavyPrice;
	}
	public void setContinuedHeavyPrice(int continuedHeavyPrice) {
		this.continuedHeavyPrice = continuedHeavyPrice;
	}
	/**
	 * Returns the last value passed to setTotalPrice or the constructor, never a sum of the price
	 * fields.
	 */
	public int getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getPremiumOrder() {
		return premiumOrder;
	}
	public void setPremiumOrder(String premiumOrder) {
		this.premiumOrder = premiumOrder;
	}
	
	
	
	public String getExpressId() {
		return expressId;
	}


	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}


	public String getExpressName() {
		return expressName;
	}


	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}


	public String getCourierNumber() {
		return courierNumber;
	}


	public void setCourierNumber(String courierNumber) {
		this.courierNumber = courierNumber;
	}


	public String getPieceOfPieceCode() {
		return pieceOfPieceCode;
	}


	public void setPieceOfPieceCode(String pieceOfPieceCode) {
		this.pieceOfPieceCode = pieceOfPieceCode;
	}


	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	/**
	 * Returns whatever int was stored, including values outside the documented codes.
	 */
	public int getProcessingState() {
		return processingState;
	}
	public void setProcessingState(int processingState) {
		this.processingState = processingState;
	}
	/**
	 * Returns the code as stored, null on a fresh object; compare it with equals, not ==.
	 */
	public String getPayState() {
		return payState;
	}
	public void setPayState(String payState) {
		this.payState = payState;
	}
	public String getLeavingMessage() {
		return leavingMessage;
	}
	public void setLeavingMessage(String leavingMessage) {
		this.leavingMessage = leavingMessage;
	}
	
	
	public String getLogicState() {
		return logicState;
	}


	public void setLogicState(String logicState) {
		this.logicState = logicState;
	}


	/**
	 * Returns 0 when no courier id was ever set.
	 */
	public int getCourierId() {
		return courierId;
	}


	public void setCourierId(int courierId) {
		this.courierId = courierId;
	}


	public String getCourierName() {
		return courierName;
	}


	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}


	public String getCourierTel() {
		return courierTel;
	}


	public void setCourierTel(String courierTel) {
		this.courierTel = courierTel;
	}


	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}


	/**
	 * Prints all 47 fields in declaration order; String fields are wrapped in single quotes, while
	 * numbers and dates are not. A null String prints as 'null', which cannot be told apart from
	 * the literal text null, and Date values go through Date.toString in the JVM default time
	 * zone. The output includes the telephone, address and message fields, so logging it writes
	 * them out. Equality is still Object identity, since toString is the only override here.
	 */
	@Override
	public String toString() {
		return "MailOrderRecordEntity{id='" + id + "', userId=" + userId + ", userName='" + userName + "', userNick='"
				+ userNick + "', jjName='" + jjName + "', contactTel='" + contactTel + "', jjOrder='" + jjOrder
				+ "', mailingAddress='" + mailingAddress + "', addresseeName='" + addresseeName + "', addresseeTel='"
				+ addresseeTel + "', addresseeAddress='" + addresseeAddress + "', goodsId='" + goodsId
				+ "', goodsName='" + goodsName + "', estimateFirstHeavy=" + estimateFirstHeavy + ", jjAddressId="
				+ jjAddressId + ", sjAddressId=" + sjAddressId + ", estimateContinuedHeavyPrice="
				+ estimateContinuedHeavyPrice + ", estimateTotalPrice=" + estimateTotalPrice + ", staDate=" + staDate
				+ ", endDate=" + endDate + ", dateType=" + dateType + ", actualDate=" + actualDate + ", couponId='"
				+ couponId + "', couponName='" + couponName + "', insuredPrice=" + insuredPrice + ", insuredRate="
				+ insuredRate + ", estimateInsuredPrice=" + estimateInsuredPrice + ", firstHeavy=" + firstHeavy
				+ ", firstHeavyPrice=" + firstHeavyPrice + ", continuedHeavy=" + continuedHeavy
				+ ", continuedHeavyPrice=" + continuedHeavyPrice + ", totalPrice=" + totalPrice + ", premiumOrder='"
				+ premiumOrder + "', expressId='" + expressId + "', expressName='" + expressName + "', courierNumber='"
				+ courierNumber + "', pieceOfPieceCode='" + pieceOfPieceCode + "', paymentMethod='" + paymentMethod
				+ "', processingState=" + processingState + ", payState='" + payState + "', leavingMessage='"
				+ leavingMessage + "', logicState='" + logicState + "', courierId=" + courierId + ", courierName='"
				+ courierName + "', courierTel='" + courierTel + "', createDate=" + createDate + ", updateDate="
				+ updateDate + "}";
	}

}
