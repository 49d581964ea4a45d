/*
 * Holds one set of APN settings (proxies, credentials, MMS endpoints, carrier codes, auth, IP
 * protocols, bearer and MVNO match) and carries it across Binder as a Parcelable. writeToParcel
 * and readFields handle the fields in one fixed order, using strings for most fields and ints or
 * strings for the enums. The two lists must change together; otherwise every later field would be
 * read from the wrong slot. Each nested enum maps itself to and from its wire value, and fromValue
 * falls back to a constant for unknown input instead of throwing. writeToParcel substitutes
 * defaults for null enum fields, so a parcel read back never yields a null enum.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Parcel;
import android.os.Parcelable;

public class TelephonyRequest implements Parcelable {

    /**
     * createFromParcel builds an empty instance and fills it with the same reader that
     * readFromParcel uses, so both paths accept the same layout.
     */
    public static final Creator<TelephonyRequest> CREATOR = new Creator<TelephonyRequest>() {

        @Override
        public TelephonyRequest createFromParcel(Parcel source) {
            TelephonyRequest target = new TelephonyRequest();
            fillFromParcel(target, source);
            return target;
        }

        @Override
        public TelephonyRequest[] newArray(int size) {
            return new TelephonyRequest[size];
        }
    };

    private String   name;
    private String   apn;
    private String   proxy;
    private String   port;
    private String   user;
    private String   server;
    private String   password;
    private String   mmsc;

    private String   mcc;
    private String   mnc;
    private String   mmsProxy;
    private String   mmsPort;
    private String   mmsProxyPort;
    /**
     * Enum fields start at the same defaults writeToParcel sends for null: NONE, IPV4, IPV4,
     * UNSPECIFIED and NONE.
     */
    private AuthType authType = AuthType.NONE;
    private String   apnTypes;
    private ProtocolType protocol = ProtocolType.IPV4;
    private ProtocolType roamingProtocol = ProtocolType.IPV4;
    /**
     * Defaults to false; on the wire it travels as the int 1 or 0.
     */
    private boolean  enabled;
    private BearerTechnology technology = BearerTechnology.UNSPECIFIED;
    private MvnoType mvnoType = MvnoType.NONE;
    private String   mvnoValue;
    private String   mvnoExtra;
    private String   localizedName;

    /**
     * Reads in exactly the order writeToParcel writes: thirteen strings, the auth int, apnTypes,
     * two protocol strings, the enabled int, the bearer int, the MVNO type string, then three more
     * strings.
     */
    private static void readFields(TelephonyRequest target, Parcel source) {
        target.name = source.readString();
        target.apn = source.readString();
        target.proxy = source.readString();
        target.port = source.readString();
        target.user = source.readString();
        target.server = source.readString();
        target.password = source.readString();
        target.mmsc = source.readString();

        target.mcc = source.readString();
        target.mnc = source.readString();
        target.mmsProxy = source.readString();
        target.mmsPort = source.readString();
        target.mmsProxyPort = source.readString();
        // An auth code outside 0 to 3 becomes UNKNOWN, which a later writeToParcel sends as -1.
        target.authType = AuthType.fromValue(source.readInt());
        target.apnTypes = source.readString();

        target.protocol = ProtocolType.fromValue(source.readString());
        target.roamingProtocol = ProtocolType.fromValue(source.readString());

        // Only the int 1 reads as true; 0 or any other value reads as false.
        target.enabled = source.readInt() == 1;

        target.technology = BearerTechnology.fromValue(source.readInt());

        target.mvnoType = MvnoType.fromValue(source.readString());

        target.mvnoValue = source.readString();

        target.mvnoExtra = source.readString();

        target.localizedName = source.readString();
    }

    /**
     * Static entry used by CREATOR; it overwrites every field of target from the parcel's current
     * position.
     */
    public static void fillFromParcel(TelephonyRequest target, Parcel source) {
        readFields(target, source);
    }

    public String getApn() {
        return apn;
    }

    public String getProxy() {
        return proxy;
    }

    public String getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public String getMmsc() {
        return mmsc;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public String getMmsPort() {
        return mmsPort;
    }

    public String getMmsProxyPort() {
        return mmsProxyPort;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getApnTypes() {
        return apnTypes;
    }

    public ProtocolType getProtocol() {
        return protocol;
    }

    public ProtocolType getRoamingProtocol() {
        return roamingProtocol;
    }

    public BearerTechnology getTechnology() {
        return technology;
    }

    public MvnoType getMvnoType() {
        return mvnoType;
    }

    public String getMvnoValue() {
        return mvnoValue;
    }

    public String getMvnoExtra() {
        return mvnoExtra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setProtocol(ProtocolType protocol) {
        this.protocol = protocol;
    }

    public void setTechnology(BearerTechnology technology) {
        this.technology = technology;
    }

    public void setMvnoType(MvnoType mvnoType) {
        this.mvnoType = mvnoType;
    }

    public void setRoamingProtocol(ProtocolType roamingProtocol) {
        this.roamingProtocol = roamingProtocol;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    /**
     * Overwrites every field of this instance, reading from the parcel's current position.
     */
    public void readFromParcel(Parcel source) {
        readFields(this, source);
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setMmsProxy(String mmsProxy) {
        this.mmsProxy = mmsProxy;
    }

    public void setMmsPort(String mmsPort) {
        this.mmsPort = mmsPort;
    }

    public void setMmsProxyPort(String mmsProxyPort) {
        this.mmsProxyPort = mmsProxyPort;
    }

    public void setApnTypes(String apnTypes) {
        this.apnTypes = apnTypes;
    }

    public void setMvnoValue(String mvnoValue) {
        this.mvnoValue = mvnoValue;
    }

    public void setMvnoExtra(String mvnoExtra) {
        this.mvnoExtra = mvnoExtra;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(apn);
        dest.writeString(proxy);
        dest.writeString(port);
        dest.writeString(user);
        dest.writeString(server);
        dest.writeString(password);
        dest.writeString(mmsc);

        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(mmsProxy);
        dest.writeString(mmsPort);
        dest.writeString(mmsProxyPort);
        // A null authType is sent as NONE, code 0, so the reader gets NONE rather than null.
        AuthType at = authType == null ? AuthType.NONE : authType;
        dest.writeInt(at.getValue());
        dest.writeString(apnTypes);

        // Protocols travel as strings. For example, IPV4_IPV6 writes "IPV4V6", which
        // ProtocolType.fromValue maps back to IPV4_IPV6; a null protocol writes "IP".
        ProtocolType p = protocol == null ? ProtocolType.IPV4 : protocol;
        dest.writeString(p.getValue());
        p = roamingProtocol == null ? ProtocolType.IPV4 : roamingProtocol;
        dest.writeString(p.getValue());

        // The boolean is stored as an int, because readFields reads it with readInt and compares
        // it to 1.
        dest.writeInt(enabled ? 1 : 0);

        // LTE writes 14; a null technology writes 0, which reads back as UNSPECIFIED.
        BearerTechnology bt = technology == null ? BearerTechnology.UNSPECIFIED : technology;
        dest.writeInt(bt.getValue());

        // NONE is written as the empty string, and MvnoType.fromValue maps both that and any
        // unmatched string back to NONE.
        MvnoType mt = mvnoType == null ? MvnoType.NONE : mvnoType;
        dest.writeString(mt.getValue());

        dest.writeString(mvnoValue);

        dest.writeString(mvnoExtra);

        dest.writeString(localizedName);
    }

    /**
     * Auth method with integer wire codes. fromValue returns UNKNOWN, code -1, for any unmatched
     * code, so it round-trips as -1.
     */
    public enum AuthType {
        NONE(0), PAP(1), CHAP(2), PAP_CHAP(3), UNKNOWN(-1);

        int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AuthType fromValue(int value) {
            switch (value) {
            case 0:
                return NONE;
            case 1:
                return PAP;
            case 2:
                return CHAP;
            case 3:
                return PAP_CHAP;
            default:
                return UNKNOWN;
            }
        }
    }

    /**
     * IP protocol with string wire codes; IPV4 travels as "IP", not "IPV4".
     */
    public enum ProtocolType {
        IPV4("IP"), IPV6("IPV6"), IPV4_IPV6("IPV4V6");

        private String value;

        ProtocolType(String value) {
            this.value = value;
        }

        /**
         * Matches by equals against each constant's value, so null or an unrecognized string,
         * including "IPV4", falls back to IPV4.
         */
        public static ProtocolType fromValue(String type) {
            if (IPV4.getValue().equals(type)) {
                return IPV4;
            } else if (IPV6.getValue().equals(type)) {
                return IPV6;
            } else if (IPV4_IPV6.getValue().equals(type)) {
                return IPV4_IPV6;
            } else {
                return IPV4;
            }
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Bearer technology with integer codes; only 14, 13 and 0 have constants.
     */
    public enum BearerTechnology {
        LTE(14),
        E_HRPD(13),
        UNSPECIFIED(0);

        int value;

        BearerTechnology(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code other than 14 or 13, for example 3, maps to UNSPECIFIED, so the original number
         * is lost and is written back as 0.
         */
        public static BearerTechnology fromValue(int value) {
            switch (value) {
            case 14:
                return LTE;
            case 13:
                return E_HRPD;
            case 0:
                return UNSPECIFIED;
            default:
                return UNSPECIFIED;
            }
        }
    }

    /**
     * MVNO match type carried as a lowercase string; NONE is the empty string.
     */
    public enum MvnoType {
        NONE(""), SPN("spn"), IMSI("imsi"), GID("gid");

        private String value;

        MvnoType(String value) {
            this.value = value;
        }

        /**
         * Comparison is case-sensitive, so "SPN" is not matched and becomes NONE, as does null.
         */
        public static MvnoType fromValue(String type) {
            if (NONE.getValue().equals(type)) {
                return NONE;
            } else if (SPN.getValue().equals(type)) {
                return SPN;
            } else if (IMSI.getValue().equals(type)) {
                return IMSI;
            } else if (GID.getValue().equals(type)) {
                return GID;
            } else {
                return NONE;
            }
        }

        public String getValue() {
            return value;
        }
    }

}
