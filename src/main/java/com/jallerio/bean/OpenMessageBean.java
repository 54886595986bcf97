package com.jallerio.bean;

public class OpenMessageBean {
    private String company;
    private String department;
    private String name;
    private String sex;
    private String country;
    private String document_type;
    private String document_number;
    private String birthday;
    private String valid_term;
    private String telphone;
    private String fax_number;
    private String zip_code;
    private String eMail;
    private String address;
    private String professional;
    private String credit_record;
    private String relationship;
    private String beneficiary;
    private String transaction_type;
    private String investment_horizon;
    private String investment_varieties;
    private String expected_return;
    private String sign_url;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getDocument_number() {
        return document_number;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getValid_term() {
        return valid_term;
    }

    public void setValid_term(String valid_term) {
        this.valid_term = valid_term;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getCredit_record() {
        return credit_record;
    }

    public void setCredit_record(String credit_record) {
        this.credit_record = credit_record;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getInvestment_horizon() {
        return investment_horizon;
    }

    public void setInvestment_horizon(String investment_horizon) {
        this.investment_horizon = investment_horizon;
    }

    public String getInvestment_varieties() {
        return investment_varieties;
    }

    public void setInvestment_varieties(String investment_varieties) {
        this.investment_varieties = investment_varieties;
    }

    public String getExpected_return() {
        return expected_return;
    }

    public void setExpected_return(String expected_return) {
        this.expected_return = expected_return;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }
}
