/*
 * Abstract reader API holding the error codes, the lifecycle calls a reader must implement and one
 * process-wide instance. getInstance builds a SwiperController on first use; later calls return
 * the same object and ignore the context argument. release stops the reader and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.newland.reader;

import android.content.Context;

import com.reader.api.DeviceStates;
import com.newland.audio.SwiperController;

public abstract class CardReader2
{
    public static final int ERROR_BUSY      = -1;
    
    //超时
    public static final int ERROR_TIMEOUT   = -2; 
    
    //数据错误
    public static final int ERROR_DATA      = -3;

    public static final String VERSION = "3.2.1_ME11";

    private static CardReader2 instance = null;
    
    public static CardReader2 getInstance(Context context, DeviceStates.ReaderConfig config)
    {
        if (instance == null)
        {
            synchronized (CardReader2.class)
            {
                // Checked again under the lock, so two threads that both pass the first check
                // build only one reader.
                if (instance == null)
                {
                    instance = new SwiperController(context, config);
                }
            }
        }
        else
        {
            // Check Config
            if (!instance.getConfig().equals(config))
            {
                // A config that differs by equals stops the reader before the new config is
                // stored; an equal config leaves the reader running.
                instance.stop();
                
                instance.setConfig(config);
            }
        }

        return instance;
    }
    
    /**
     * 设置分包长度
     * 
     * @param packetSize 
     */
    public abstract void setPacketSize(int packetSize);  
    
    /** 
     * 释放读卡阅读器
     */
    public void release() {
        stop();
        instance = null;
    }

    /*
     * 设置配置信息
     * @param config
     * 
     */
    public void setConfig(DeviceStates.ReaderConfig config) {
        
    }

    /*
     * 获取设置信息
     * 
     */
    public DeviceStates.ReaderConfig getConfig() {
        // The base class returns null; SwiperController overrides this with its stored config.
        return null;
    }

    /***
     * 设置发送就绪
     */    
    public abstract void setReady(boolean ready);

    /***
     * 发送指令信使数据
     * 
     * @param apduPacket 发送数据
     */
    public abstract boolean sendData(byte[] apduPacket);

    /***
     * 判断发送准备就绪 
     */    
    public abstract boolean isReady();

    /***
     * 获取读卡器当前状态
     */
    public abstract DeviceStates.ReaderState getState();

    /***
     * Call this before using reader
     */
    public abstract void start();

    /**
     * Call this when you finish using reader
     *  
     */
    public abstract void stop();

    /*
     * 判断耳机是否插入
     */
    public abstract boolean isHeadsetPlugged();
 
}
