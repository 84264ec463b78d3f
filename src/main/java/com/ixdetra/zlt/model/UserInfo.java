/*
 * Holds a user's account record (identity, branch, contact and contract fields) plus a nested
 * UserExtendBean with profile, site, service company and shop details. Every accessor just stores
 * or returns its field, so no value is checked or derived; String and object fields start null and
 * ints start 0. The outer class implements Serializable for Java object serialization.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Id and Code are two separate keys; setting one does not change the other, and UserExtendBean
     * keeps its own separate Id.
     */
    private int Id;
    private String Code;
    /**
     * Branch and parent branch are each stored as an id plus a name, with a code for the branch;
     * nothing here keeps the id and name in step.
     */
    private int BranchId;
    private String BranchCode;
    private String BranchName;
    private int ParentBranchId;
    private String ParentBranchName;
    private String Name;
    private String UserName;
    private String Phone;
    /**
     * Holds whatever password string setPwd is given; getPwd returns it unchanged.
     */
    private String Pwd;
    /**
     * Identity, Status and UserDefault are raw ints with no named values here, each 0 until set.
     */
    private int Identity;
    private int Status;
    private int UserDefault;
    private String BranchHeadName;
    /**
     * Contract start and end dates are text; nothing parses them or checks that the start comes
     * before the end.
     */
    private String ContractStartDate;
    private String ContractEndDate;
    /**
     * Null until setUserExtend runs, so callers must check it before reading nested fields or they
     * get a NullPointerException.
     */
    private UserExtendBean UserExtend;

    public int getId() {
        return Id;
    }

    /**
     * Setters write through this since each parameter shares its field's name; dropping the prefix
     * would assign the parameter to itself.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public int getBranchId() {
        return BranchId;
    }

    public void setBranchId(int BranchId) {
        this.BranchId = BranchId;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String BranchCode) {
        this.BranchCode = BranchCode;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public int getParentBranchId() {
        return ParentBranchId;
    }

    public void setParentBranchId(int ParentBranchId) {
        this.ParentBranchId = ParentBranchId;
    }

    public String getParentBranchName() {
        return ParentBranchName;
    }

    public void setParentBranchName(String ParentBranchName) {
        this.ParentBranchName = ParentBranchName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public int getIdentity() {
        return Identity;
    }

    public void setIdentity(int Identity) {
        this.Identity = Identity;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getUserDefault() {
        return UserDefault;
    }

    public void setUserDefault(int UserDefault) {
        this.UserDefault = UserDefault;
    }

    public String getBranchHeadName() {
        return BranchHeadName;
    }

    public void setBranchHeadName(String BranchHeadName) {
        this.BranchHeadName = BranchHeadName;
    }

    public String getContractStartDate() {
        return ContractStartDate;
    }

    public void setContractStartDate(String ContractStartDate) {
        this.ContractStartDate = ContractStartDate;
    }

    public String getContractEndDate() {
        return ContractEndDate;
    }

    public void setContractEndDate(String ContractEndDate) {
        this.ContractEndDate = ContractEndDate;
    }

    public UserExtendBean getUserExtend() {
        return UserExtend;
    }

    public void setUserExtend(UserExtendBean UserExtend) {
        this.UserExtend = UserExtend;
    }

    /**
     * Static nested class, so it can be created without an outer UserInfo; it is attached to one
     * only through setUserExtend.
     */
    public static class UserExtendBean {

        private int Id;
        private int SiteId;
        private String NickName;
        private String Address;
        private String HeadPic;
        private int Type;
        private int CustomerServiceId;
        private String CustomerServiceName;
        /**
         * ServicesCompanyId is an int here while SiteExtend keeps the same-named value as a
         * String, so moving it between the two needs a conversion.
         */
        private int ServicesCompanyId;
        private String ServicesCompanyName;
        /**
         * The detailed code and the IsHaveShop int are separate fields; nothing here keeps them
         * consistent with each other.
         */
        private String UserExtend_DetailedCode;
        private int UserExtend_IsHaveShop;
        private String QQ;
        private int UserExtend_IsShowTips;
        private String SiteName;
        /**
         * Sex and Status are raw ints without named values in this class.
         */
        private int Sex;
        private int Status;
        /**
         * A real boolean, unlike the int flags above; false until set.
         */
        private boolean IsCompleteInfo;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSiteId() {
            return SiteId;
        }

        public void setSiteId(int SiteId) {
            this.SiteId = SiteId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getCustomerServiceId() {
            return CustomerServiceId;
        }

        public void setCustomerServiceId(int CustomerServiceId) {
            this.CustomerServiceId = CustomerServiceId;
        }

        public String getCustomerServiceName() {
            return CustomerServiceName;
        }

        public void setCustomerServiceName(String CustomerServiceName) {
            this.CustomerServiceName = CustomerServiceName;
        }

        public int getServicesCompanyId() {
            return ServicesCompanyId;
        }

        public void setServicesCompanyId(int ServicesCompanyId) {
            this.ServicesCompanyId = ServicesCompanyId;
        }

        public String getServicesCompanyName() {
            return ServicesCompanyName;
        }

        public void setServicesCompanyName(String ServicesCompanyName) {
            this.ServicesCompanyName = ServicesCompanyName;
        }

        public String getUserExtend_DetailedCode() {
            return UserExtend_DetailedCode;
        }

        public void setUserExtend_DetailedCode(String UserExtend_DetailedCode) {
            this.UserExtend_DetailedCode = UserExtend_DetailedCode;
        }

        public int getUserExtend_IsHaveShop() {
            return UserExtend_IsHaveShop;
        }

        public void setUserExtend_IsHaveShop(int UserExtend_IsHaveShop) {
            this.UserExtend_IsHaveShop = UserExtend_IsHaveShop;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public int getUserExtend_IsShowTips() {
            return UserExtend_IsShowTips;
        }

        public void setUserExtend_IsShowTips(int UserExtend_IsShowTips) {
            this.UserExtend_IsShowTips = UserExtend_IsShowTips;
        }

        public String getSiteName() {
            return SiteName;
        }

        public void setSiteName(String SiteName) {
            this.SiteName = SiteName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * The getter adds the JavaBeans is prefix to the field's own Is, so a tool that derives
         * property names from accessors sees isCompleteInfo, which differs from the field name
         * IsCompleteInfo.
         */
        public boolean isIsCompleteInfo() {
            return IsCompleteInfo;
        }

        public void setIsCompleteInfo(boolean IsCompleteInfo) {
            this.IsCompleteInfo = IsCompleteInfo;
        }
    }
}
