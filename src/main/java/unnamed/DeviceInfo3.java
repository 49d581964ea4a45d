/*
 * Collects device and test-result details through setters and renders them as one flat JSON-like
 * object in toString, which is the only way the stored values are read back. Every value is
 * emitted as a quoted string, so the boolean dlResult appears as "true" or "false" and any unset
 * String field appears as "null".
 */
package unnamed;

public class DeviceInfo3 {
    private String date;

    private boolean dlResult;

    private  String terminalNo;

    private String sdkVersion;
    
    private String audioVersion;

    private String brand;

    private String model;

    private String mcrResult;

    private String iccResult;

    private String getTerminalNoResult;

    private String communicationMode;

    private String tradingHours;

    public void setDate( String date ) { this.date = date; }

    public void setDlResult( boolean dlResult ) { this.dlResult = dlResult; }

    public void setTerminalNo( String terminalNo ) { this.terminalNo = terminalNo;}

    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    
    public void setAudioVersion(String audioVersion) { this.audioVersion = audioVersion; }

    public void setBrand(String brand){ this.brand = brand; }

    public void setModel(String model){ this.model = model; }

    public void setMcrResult(String mcrResult){ this.mcrResult = mcrResult; }

    public void setIccResult(String iccResult){ this.iccResult = iccResult; }

    public void setGetTerminalNoResult(String getTerminalNoResult){ this.getTerminalNoResult = getTerminalNoResult; }

    public void setCommunicationMode(String communicationMode){ this.communicationMode = communicationMode; }

    public void setTradingHours(String tradingHours){ this.tradingHours = tradingHours; }


    /**
     * Keys are written by hand and differ from the field names, for example date becomes mDate and
     * iccResult becomes ICCResutl, so renaming a field leaves the output unchanged.
     */
    @Override
    public String toString(){
        return  "{" + "\"mDate\":\"" + date +"\",\"terminalNo\":\"" + terminalNo + "\",\"sdkVersion\":\"" + sdkVersion + "\",\"audioVersion\":\"" + audioVersion + "\",\"brand\":\"" + brand + "\",\"model\":\"" + model + "\",\"MCRResult\":\"" + mcrResult + "\",\"ICCResutl\":\"" + iccResult +  "\",\"GetterminalNoResult\":\"" + getTerminalNoResult + "\",\""+"communicationMode\":\""+communicationMode+"\",\"DLResult\":\""+dlResult+"\",\"tradingHours\":\""+tradingHours+"\"}";
    }


}
