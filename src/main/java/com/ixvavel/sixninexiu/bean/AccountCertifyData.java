/*
 * Holds the account-security tips, split into five TipInfo sections read from JSON objects of the
 * same names. Any section whose key is missing stays null, so each getter's result must be checked
 * before use. All sections share one shape, so a page reads the same getters whatever section it
 * got.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountCertifyData implements Serializable {
    private TipInfo bind_phone;
    private TipInfo certify_info;
    private TipInfo forget_pwd;
    private TipInfo set_pwd;
    private TipInfo update_phone;

    public TipInfo getBind_phone() { return bind_phone; }
    public void setBind_phone(TipInfo bind_phone) { this.bind_phone = bind_phone; }
    public TipInfo getCertify_info() { return certify_info; }
    public void setCertify_info(TipInfo certify_info) { this.certify_info = certify_info; }
    public TipInfo getForget_pwd() { return forget_pwd; }
    public void setForget_pwd(TipInfo forget_pwd) { this.forget_pwd = forget_pwd; }
    public TipInfo getSet_pwd() { return set_pwd; }
    public void setSet_pwd(TipInfo set_pwd) { this.set_pwd = set_pwd; }
    public TipInfo getUpdate_phone() { return update_phone; }
    public void setUpdate_phone(TipInfo update_phone) { this.update_phone = update_phone; }

    /** One section of the tips: the texts the account pages show, and the identity record. */
    public static class TipInfo implements Serializable {
        /**
         * The tip fields are plain text as received; nothing here trims or defaults them, so an
         * absent tip is null rather than "".
         */
        private String header_tip;
        private String footer_tip;
        private String verify_tip;
        private String update_tip;
        private String certify_tip;
        private String agreement_tip;
        private String certify_agreement;
        /**
         * Integer rather than int: a missing key leaves null, which throws NullPointerException
         * once unboxed, e.g. in getIs_edit() == 1.
         */
        private Integer is_edit;
        /**
         * Same null rule as is_edit: check for null first or compare with a constant through
         * equals.
         */
        private Integer face_certify;
        /**
         * Unlike the tip texts, realname and idcard hold the user's identity record as plain
         * strings; this class does not mask them.
         */
        private String realname;
        private String idcard;

        public String getHeader_tip() { return header_tip; }
        public void setHeader_tip(String header_tip) { this.header_tip = header_tip; }
        public String getFooter_tip() { return footer_tip; }
        public void setFooter_tip(String footer_tip) { this.footer_tip = footer_tip; }
        public String getVerify_tip() { return verify_tip; }
        public void setVerify_tip(String verify_tip) { this.verify_tip = verify_tip; }
        public String getUpdate_tip() { return update_tip; }
        public void setUpdate_tip(String update_tip) { this.update_tip = update_tip; }
        public String getCertify_tip() { return certify_tip; }
        public void setCertify_tip(String certify_tip) { this.certify_tip = certify_tip; }
        public String getAgreement_tip() { return agreement_tip; }
        public void setAgreement_tip(String agreement_tip) { this.agreement_tip = agreement_tip; }
        public String getCertify_agreement() { return certify_agreement; }
        public void setCertify_agreement(String certify_agreement) { this.certify_agreement = certify_agreement; }
        /**
         * Returns the boxed value as stored, null included.
         */
        public Integer getIs_edit() { return is_edit; }
        public void setIs_edit(Integer is_edit) { this.is_edit = is_edit; }
        public Integer getFace_certify() { return face_certify; }
        public void setFace_certify(Integer face_certify) { this.face_certify = face_certify; }
        public String getRealname() { return realname; }
        public void setRealname(String realname) { this.realname = realname; }
        public String getIdcard() { return idcard; }
        public void setIdcard(String idcard) { this.idcard = idcard; }
    }
}
