/*
 * Holds the text a user enters in two forms, an account-opening form and a trading-account
 * application, as plain String fields with one getter and one setter each. No constructor is
 * declared, so the implicit no-argument one leaves every field null until its setter runs. The
 * accessors do no parsing, trimming or checks, and nothing links the two groups, so one instance
 * can carry either form or both at once.
 */
package com.jallerio.bean;

/**
 * No equals, hashCode or toString is overridden, so two beans holding the same values are still
 * unequal and print as class name plus hash. Nothing is synchronized; code that sets and reads one
 * instance from several threads must coordinate that itself.
 */
public class LocalDataBean {

    //在线开户

    private String open_company; //选择分支机构
    private String open_department; //信息归属部门
    private String open_name; //姓名
    private String open_sex; //性别
    private String open_country; //国籍
    /**
     * Has no label of its own: the trailing label on the next line covers both the document type
     * here and the number there, so the two describe one document.
     */
    private String open_document_type;
    /**
     * Kept as text, so digits and letters stay exactly as entered, leading zeros included, with no
     * length or checksum test.
     */
    private String open_document_number; //证件类型和证件号码
    /**
     * Dates are free text; no format is parsed or enforced, so writers and readers of this field
     * and open_valid_term must agree on one.
     */
    private String open_birthday; //出生日期
    private String open_valid_term; //证件有效期限
    private String open_telphone; //家庭电话
    private String open_fax_number; //传真号码
    private String open_zip_code; //邮政编码
    private String open_eMail; //E-MAIL
    private String open_address; //联系地址
    private String open_professional; //所属行业
    private String open_credit_record; //不良信用记录
    private String open_relationship; //与上市公司的关系
    private String open_beneficiary; //香港或美国征税身份
    /**
     * One string carries both items named in its label; nothing here splits them, so the separator
     * or format is set by whoever fills it.
     */
    private String open_transaction_type; //客户类别以及交易种类
    private String open_investment_horizon; //投资年限
    private String open_investment_varieties; //投资品种
    private String open_expected_return; //投资预期收益
    /**
     * Stored as a plain String, not a parsed URL; its form is never checked here.
     */
    private String open_sign_url; //签名地址

    //交易账号申请

    private String apply_nick;
    private String apply_introduction;
    private String apply_name;
    private String apply_fax;
    private String apply_identity_card;
    private String apply_mobile_phone;
    private String apply_address;
    private String apply_email;
    private String apply_contact_name;
    private String apply_contact_phone;
    private String apply_bank_name;
    /**
     * Like the other number fields this is a String, so leading zeros and spacing are kept exactly
     * as given.
     */
    private String apply_bank_account;
    private String apply_branch_name;
    private String apply_cardholder_name;
    private String apply_account;

    /**
     * Getters return the stored reference itself, or null if the matching setter was never called;
     * the same holds for every getter below.
     */
    public String getOpen_company() {
        return open_company;
    }

    /**
     * Setters assign the argument directly: null or an empty string is accepted and replaces the
     * previous value, and a second call simply overwrites the first. Every setter below follows
     * this pattern.
     */
    public void setOpen_company(String open_company) {
        this.open_company = open_company;
    }

    public String getOpen_department() {
        return open_department;
    }

    public void setOpen_department(String open_department) {
        this.open_department = open_department;
    }

    public String getOpen_name() {
        return open_name;
    }

    public void setOpen_name(String open_name) {
        this.open_name = open_name;
    }

    public String getOpen_sex() {
        return open_sex;
    }

    public void setOpen_sex(String open_sex) {
        this.open_sex = open_sex;
    }

    public String getOpen_country() {
        return open_country;
    }

    public void setOpen_country(String open_country) {
        this.open_country = open_country;
    }

    public String getOpen_document_type() {
        return open_document_type;
    }

    public void setOpen_document_type(String open_document_type) {
        this.open_document_type = open_document_type;
    }

    public String getOpen_document_number() {
        return open_document_number;
    }

    public void setOpen_document_number(String open_document_number) {
        this.open_document_number = open_document_number;
    }

    public String getOpen_birthday() {
        return open_birthday;
    }

    public void setOpen_birthday(String open_birthday) {
        this.open_birthday = open_birthday;
    }

    public String getOpen_valid_term() {
        return open_valid_term;
    }

    public void setOpen_valid_term(String open_valid_term) {
        this.open_valid_term = open_valid_term;
    }

    public String getOpen_telphone() {
        return open_telphone;
    }

    public void setOpen_telphone(String open_telphone) {
        this.open_telphone = open_telphone;
    }

    public String getOpen_fax_number() {
        return open_fax_number;
    }

    public void setOpen_fax_number(String open_fax_number) {
        this.open_fax_number = open_fax_number;
    }

    public String getOpen_zip_code() {
        return open_zip_code;
    }

    public void setOpen_zip_code(String open_zip_code) {
        this.open_zip_code = open_zip_code;
    }

    /**
     * Under standard JavaBeans introspection this pair maps to the property open_eMail, since only
     * the first letter of Open_eMail is lowercased; the other pairs likewise yield property names
     * equal to their field names.
     */
    public String getOpen_eMail() {
        return open_eMail;
    }

    public void setOpen_eMail(String open_eMail) {
        this.open_eMail = open_eMail;
    }

    public String getOpen_address() {
        return open_address;
    }

    public void setOpen_address(String open_address) {
        this.open_address = open_address;
    }

    public String getOpen_professional() {
        return open_professional;
    }

    public void setOpen_professional(String open_professional) {
        this.open_professional = open_professional;
    }

    public String getOpen_credit_record() {
        return open_credit_record;
    }

    public void setOpen_credit_record(String open_credit_record) {
        this.open_credit_record = open_credit_record;
    }

    public String getOpen_relationship() {
        return open_relationship;
    }

    public void setOpen_relationship(String open_relationship) {
        this.open_relationship = open_relationship;
    }

    public String getOpen_beneficiary() {
        return open_beneficiary;
    }

    public void setOpen_beneficiary(String open_beneficiary) {
        this.open_beneficiary = open_beneficiary;
    }

    public String getOpen_transaction_type() {
        return open_transaction_type;
    }

    public void setOpen_transaction_type(String open_transaction_type) {
        this.open_transaction_type = open_transaction_type;
    }

    public String getOpen_investment_horizon() {
        return open_investment_horizon;
    }

    public void setOpen_investment_horizon(String open_investment_horizon) {
        this.open_investment_horizon = open_investment_horizon;
    }

    public String getOpen_investment_varieties() {
        return open_investment_varieties;
    }

    public void setOpen_investment_varieties(String open_investment_varieties) {
        this.open_investment_varieties = open_investment_varieties;
    }

    public String getOpen_expected_return() {
        return open_expected_return;
    }

    public void setOpen_expected_return(String open_expected_return) {
        this.open_expected_return = open_expected_return;
    }

    public String getOpen_sign_url() {
        return open_sign_url;
    }

    public void setOpen_sign_url(String open_sign_url) {
        this.open_sign_url = open_sign_url;
    }

    /**
     * From here on the accessors serve the apply_ group and follow the same plain get and set
     * pattern.
     */
    public String getApply_nick() {
        return apply_nick;
    }

    public void setApply_nick(String apply_nick) {
        this.apply_nick = apply_nick;
    }

    public String getApply_introduction() {
        return apply_introduction;
    }

    public void setApply_introduction(String apply_introduction) {
        this.apply_introduction = apply_introduction;
    }

    public String getApply_name() {
        return apply_name;
    }

    public void setApply_name(String apply_name) {
        this.apply_name = apply_name;
    }

    public String getApply_fax() {
        return apply_fax;
    }

    public void setApply_fax(String apply_fax) {
        this.apply_fax = apply_fax;
    }

    public String getApply_identity_card() {
        return apply_identity_card;
    }

    public void setApply_identity_card(String apply_identity_card) {
        this.apply_identity_card = apply_identity_card;
    }

    public String getApply_mobile_phone() {
        return apply_mobile_phone;
    }

    public void setApply_mobile_phone(String apply_mobile_phone) {
        this.apply_mobile_phone = apply_mobile_phone;
    }

    public String getApply_address() {
        return apply_address;
    }

    public void setApply_address(String apply_address) {
        this.apply_address = apply_address;
    }

    public String getApply_email() {
        return apply_email;
    }

    public void setApply_email(String apply_email) {
        this.apply_email = apply_email;
    }

    public String getApply_contact_name() {
        return apply_contact_name;
    }

    public void setApply_contact_name(String apply_contact_name) {
        this.apply_contact_name = apply_contact_name;
    }

    public String getApply_contact_phone() {
        return apply_contact_phone;
    }

    public void setApply_contact_phone(String apply_contact_phone) {
        this.apply_contact_phone = apply_contact_phone;
    }

    public String getApply_bank_name() {
        return apply_bank_name;
    }

    public void setApply_bank_name(String apply_bank_name) {
        this.apply_bank_name = apply_bank_name;
    }

    public String getApply_bank_account() {
        return apply_bank_account;
    }

    public void setApply_bank_account(String apply_bank_account) {
        this.apply_bank_account = apply_bank_account;
    }

    public String getApply_branch_name() {
        return apply_branch_name;
    }

    public void setApply_branch_name(String apply_branch_name) {
        this.apply_branch_name = apply_branch_name;
    }

    public String getApply_cardholder_name() {
        return apply_cardholder_name;
    }

    public void setApply_cardholder_name(String apply_cardholder_name) {
        this.apply_cardholder_name = apply_cardholder_name;
    }

    public String getApply_account() {
        return apply_account;
    }

    public void setApply_account(String apply_account) {
        this.apply_account = apply_account;
    }
}
