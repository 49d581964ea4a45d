/*
 * Holds an Ethernet IP setup and moves it across Binder as a Parcelable. The setup is six strings
 * (address, gateway, netmask, two DNS servers, proxy address) followed by an int lease duration.
 * The object can be read into a new instance through the CREATOR or back into an existing one
 * through readFromParcel, and both follow the order writeToParcel uses. The IEthernet proxy relies
 * on the in-place form to fill a caller's config from a reply parcel.
 */
package com.brirara.apiservice.aidl.system.ethernet;

import android.os.Parcel;
import android.os.Parcelable;

public class EthernetIpConfig implements Parcelable {
   /**
    * Builds a config through the static assign helpers. Reads run ipAddress first and
    * leaseDuration last, as written, or every later string lands in the wrong field.
    */
   public static final Parcelable.Creator<EthernetIpConfig> CREATOR = new Parcelable.Creator<EthernetIpConfig>() {
      public EthernetIpConfig createFromParcel(Parcel source) {
         EthernetIpConfig config = new EthernetIpConfig();
         EthernetIpConfig.assignIpAddress(config, source.readString());
         EthernetIpConfig.assignGateway(config, source.readString());
         EthernetIpConfig.assignNetmask(config, source.readString());
         EthernetIpConfig.assignDnsServer1(config, source.readString());
         EthernetIpConfig.assignDnsServer2(config, source.readString());
         EthernetIpConfig.assignProxyAddress(config, source.readString());
         EthernetIpConfig.assignLeaseDuration(config, source.readInt());
         return config;
      }

      public EthernetIpConfig[] newArray(int size) {
         return new EthernetIpConfig[size];
      }
   };
   /**
    * Nothing here parses or checks these strings; they are stored exactly as supplied or as read
    * from a parcel.
    */
   private String dnsServer1;
   private String dnsServer2;
   private String gateway;
   private String ipAddress;
   private int leaseDuration;
   private String netmask;
   private String proxyAddress;

   /**
    * Static setters for the CREATOR. Each stores the value in the given config and returns it.
    */
   public static int assignLeaseDuration(EthernetIpConfig config, int value) {
      config.leaseDuration = value;
      return value;
   }

   public static String assignIpAddress(EthernetIpConfig config, String value) {
      config.ipAddress = value;
      return value;
   }

   public static String assignGateway(EthernetIpConfig config, String value) {
      config.gateway = value;
      return value;
   }

   public static String assignNetmask(EthernetIpConfig config, String value) {
      config.netmask = value;
      return value;
   }

   public static String assignDnsServer1(EthernetIpConfig config, String value) {
      config.dnsServer1 = value;
      return value;
   }

   public static String assignDnsServer2(EthernetIpConfig config, String value) {
      config.dnsServer2 = value;
      return value;
   }

   public static String assignProxyAddress(EthernetIpConfig config, String value) {
      config.proxyAddress = value;
      return value;
   }

   public String getGateway() {
      return this.gateway;
   }

   public String getNetmask() {
      return this.netmask;
   }

   public String getDnsServer1() {
      return this.dnsServer1;
   }

   public String getDnsServer2() {
      return this.dnsServer2;
   }

   public String getIpAddress() {
      return this.ipAddress;
   }

   public String getProxyAddress() {
      return this.proxyAddress;
   }

   public int getLeaseDuration() {
      return this.leaseDuration;
   }

   /**
    * Zero, because the config holds only strings and an int.
    */
   public int describeContents() {
      return 0;
   }

   public void setLeaseDuration(int leaseDuration) {
      this.leaseDuration = leaseDuration;
   }

   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }

   public void setProxyAddress(String proxyAddress) {
      this.proxyAddress = proxyAddress;
   }

   public void setGateway(String gateway) {
      this.gateway = gateway;
   }

   public void setNetmask(String netmask) {
      this.netmask = netmask;
   }

   public void setDnsServer1(String dnsServer1) {
      this.dnsServer1 = dnsServer1;
   }

   public void setDnsServer2(String dnsServer2) {
      this.dnsServer2 = dnsServer2;
   }

   /**
    * Replaces all seven fields of this object from the parcel. IEthernet.Stub.Proxy.getIpConfig
    * calls it to fill the caller's config once the reply status has been read.
    */
   public void readFromParcel(Parcel source) {
      this.ipAddress = source.readString();
      this.gateway = source.readString();
      this.netmask = source.readString();
      this.dnsServer1 = source.readString();
      this.dnsServer2 = source.readString();
      this.proxyAddress = source.readString();
      this.leaseDuration = source.readInt();
   }

   /**
    * The int goes last, after all six strings. Reordering any write here also requires the same
    * change in the CREATOR and in readFromParcel.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.ipAddress);
      dest.writeString(this.gateway);
      dest.writeString(this.netmask);
      dest.writeString(this.dnsServer1);
      dest.writeString(this.dnsServer2);
      dest.writeString(this.proxyAddress);
      dest.writeInt(this.leaseDuration);
   }
}
