/*
 * Stores the EMV settings that a controller reads when it builds a transaction context: online PIN
 * config, PBOC encryption config, the multi-application selection flag, custom parameters and
 * terminal type. It also offers a blocking account lookup on top of the asynchronous controller
 * API. getAccountInfo gets a controller from the subclass's createController, starts a zero-amount
 * run, and waits on a SyncEmvListener until a callback stores a card result or an error, or the
 * timeout ends. The listener's callbacks run on other threads and write its result fields under
 * one lock; getAccountInfo reads those fields through static accessors once waiting is over.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import android.content.Context;

import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvModule;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagRef;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransferException;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.BaseCommandModule;
import com.newland.mpos.payswiff.mtypex.DeviceContext;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;

import java.math.BigDecimal;
import java.util.Set;

/**
 * EMV模块实现
 *
 */
public abstract class AbstractEmvModule extends BaseCommandModule implements
        EmvModule {
    /**
     * Longest time, in milliseconds, that awaitResult waits for a callback, so an account lookup
     * blocks for about 65 seconds at most.
     */
    protected final static int TIMEOUT_MS = 65000;

    /**
     * Built once and shared by every instance; getSystemSupportTagRef answers tag lookups from its
     * support-tag mapping.
     */
    static final EmvPackager emvPackager = ISOUtils.newEmvPackager();
    /**
     * 联机PIN配置
     */
    private volatile OnlinePinConfig onlinePinConfig;
    /**
     * PBOC加密配置容器
     */
    private PBOCEncryConfig pbocEncryConfig;
    /**
     * 多应用选择标记
     */
    private byte muitiAppSelectFlag;
    /**
     * Emv自定义数据
     */
    private byte[] customParams;
    /**
     * Emv终端类型
     */
    private byte[] emvTerminalType;

    public AbstractEmvModule(DeviceContext context) {
        super(context);
    }

    /**
     * @param controllerListener 交易监听器
     * @return EmvTransController
     * @Title: createController
     * @Description: 创建EMV交易控制器
     */
    public abstract EmvTransController createController(
            EmvControllerListener controllerListener);

    /**
     * @return onlinePinConfig
     * @Title: getOnlinePinConfig
     * @Description: 获取onlinePinConfig
     */
    public OnlinePinConfig getOnlinePinConfig() {
        return onlinePinConfig;
    }

    /**
     * @return pbocEncryConfig
     * @Title: getPbocEncryConfig
     * @Description: 获取pboc加密Config
     */
    public PBOCEncryConfig getPbocEncryConfig() {
        return pbocEncryConfig;
    }

    /**
     * @param tags
     * @return 帐户信息
     * @Title: getAccountInfo
     * @Description: 获取帐户信息
     */
    @Override
    public EmvCardInfo getAccountInfo(Set<Integer> tags) {
        // One new listener per lookup, so results from an earlier lookup can't leak into this one.
        SyncEmvListener listener = new SyncEmvListener();
        EmvTransController controller = createController(listener);
        // The controller reports its outcome through the listener rather than by returning it, so
        // this thread then blocks in awaitResult.
        controller.startEmv(new BigDecimal("0.00"), null, false);
        try {
            listener.awaitResult();
        } catch (InterruptedException e) {
        }
        // finished is true only when onEmvFinished reported success. A failed finish still sets
        // cardInfo but leaves finished false, so control falls through; with no error stored, the
        // method returns null, which is also the result after a timeout.
        if (SyncEmvListener.isFinished(listener)) {
            return SyncEmvListener.getCardInfo(listener);
        }
        if (SyncEmvListener.getError(listener) != null) {
            // An EmvTransferException, including the one onFallback creates, is rethrown
            // unchanged; any other error is wrapped after cancelEmv asks the controller to end the
            // run.
            if (SyncEmvListener.getError(listener) instanceof EmvTransferException) {
                throw (EmvTransferException) SyncEmvListener
                        .getError(listener);
            }
            controller.cancelEmv();
            throw new EmvTransferException("failed to get acct info!",
                    SyncEmvListener.getError(listener));
        }
        return null;
    }

    @Override
    public byte[] getCustomParams() {
        return customParams;
    }

    @Override
    public byte[] getEmvTerminalType() {
        return emvTerminalType;
    }

    @Override
    public byte getMuitiAppSelectFlag() {
        return muitiAppSelectFlag;
    }

    @Override
    public EmvTagRef getSystemSupportTagRef(int tag) {
        // Looks the tag up in the shared packager's support-tag mapping; no per-instance state is
        // involved.
        return emvPackager.getSupportTagMapping().get(tag);
    }

    @Override
    public void initEmvModule(Context context) {

    }

    @Override
    public void setCustomParams(byte[] customParams) {
        this.customParams = customParams;
    }

    @Override
    public void setEmvTerminalType(byte[] emvTerminalType) {
        this.emvTerminalType = emvTerminalType;
    }

    @Override
    public void setMuitiAppSelectFlag(byte flag) {
        this.muitiAppSelectFlag = flag;
    }

    @Override
    public void setOnlinePinConfig(OnlinePinConfig onlinePinConfig) {
        // The backing field is volatile, so a controller thread that reads getOnlinePinConfig sees
        // the latest value set here.
        this.onlinePinConfig = onlinePinConfig;
    }

    @Override
    public void setPBOCEncryConfig(PBOCEncryConfig pbocEncryConfig) {
        this.pbocEncryConfig = pbocEncryConfig;
    }

    /**
     * @ClassName: SyncEmvListener
     * @Description: Emv结果同步Listener
     */
    public class SyncEmvListener implements EmvControllerListener {
        /**
         * Guards the results and wakes awaitResult. A result sent before awaitResult starts
         * waiting is seen by awaitResult, which then returns at once.
         */
        private Object lock = new Object();
        /**
         * Set only from the success flag passed to onEmvFinished; it stays false after an error, a
         * fallback or a timeout.
         */
        private boolean finished = false;
        private EmvCardInfo cardInfo;
        /**
         * Either an exception from onError or the EmvTransferException made by onFallback.
         */
        private Throwable error;

        /**
         * Private, so only the enclosing module creates listeners, one per account lookup.
         */
        private SyncEmvListener() {
        }

        /**
         * Static accessors that take the listener as an argument; getAccountInfo calls them only
         * after awaitResult has returned.
         */
        public static boolean isFinished(SyncEmvListener target) {
            return target.finished;
        }

        /**
         * @return cardInfo
         * @Title: getCardInfo
         * @Description: 获取帐户信息
         */
        public static EmvCardInfo getCardInfo(SyncEmvListener target) {
            return target.cardInfo;
        }

        /**
         * @return error
         * @Title: getError
         * @Description: 获取错误
         */
        public static Throwable getError(SyncEmvListener target) {
            return target.error;
        }

        /**
         * @Title: awaitResult
         * @Description: 等待处理结果
         */
        public void awaitResult() throws InterruptedException {
            synchronized (lock) {
                // The deadline is fixed once, so repeated wakeups can't stretch the total wait
                // past TIMEOUT_MS.
                long deadline = System.currentTimeMillis() + TIMEOUT_MS;
                long remaining = TIMEOUT_MS;
                // The loop handles spurious wakeups, and it handles a result stored before the
                // call: in that case the condition is already false and the method returns at
                // once. Checking remaining > 0 also keeps wait from being called with 0, which
                // would wait without limit.
                while (cardInfo == null && error == null && remaining > 0) {
                    lock.wait(remaining);
                    // Example: woken after 20000 ms with nothing stored, remaining becomes 45000
                    // and waiting resumes for that long.
                    remaining = deadline - System.currentTimeMillis();
                }
            }
        }

        /**
         * @param success      true 交易成功
         * @param emvTransInfo 交易结果信息
         * @Title: onEmvFinished
         * @Description: 记录交易结果并唤醒等待线程
         */
        @Override
        public void onEmvFinished(boolean success, EmvTransInfo emvTransInfo) {
            synchronized (lock) {
                // Card details are stored even when success is false; callers use finished to
                // decide whether to trust them.
                finished = success;
                cardInfo = new EmvCardInfo(emvTransInfo.getCardNo(),
                        emvTransInfo.getInterface_device_serial_number(),
                        emvTransInfo.getCardSequenceNumber(),
                        emvTransInfo.getCardExpirationDate());
                // notify wakes one waiter, and getAccountInfo has a single waiting thread per
                // listener.
                lock.notify();
            }
        }

        /**
         * @param controller emv交换控制器
         * @param e          发生的错误
         * @Title: onError
         * @Description: 记录错误并唤醒等待线程
         */
        @Override
        public void onError(EmvTransController controller, Exception e) {
            synchronized (lock) {
                // A non-null error ends the wait loop in awaitResult.
                error = e;
                lock.notify();
            }
        }

        /**
         * @param emvTransInfo 交易信息
         * @Title: onFallback
         * @Description: 交易降级时记录错误并唤醒等待线程
         */
        @Override
        public void onFallback(EmvTransInfo emvTransInfo) {
            synchronized (lock) {
                // A fallback reaches getAccountInfo as an EmvTransferException, which is rethrown
                // there as is.
                error = new EmvTransferException("transfer to fallback");
                lock.notify();
            }
        }

        /**
         * @param controller Emv交互控制器
         * @param emvData    交易信息
         * @Title: onRequestOnline
         */
        @Override
        public void onRequestOnline(EmvTransController controller,
                                    EmvTransInfo emvData) {
        }

        /**
         * @param controller Emv交互控制器
         * @param emvData    交易信息
         * @Title: onRequestPinEntry
         */
        @Override
        public void onRequestPinEntry(EmvTransController controller,
                                      EmvTransInfo emvData) {
        }

        @Override
        public void onRequestSelectApplication(EmvTransController controller,
                                               EmvTransInfo emvData) {

        }

        @Override
        public void onRequestTransferConfirm(EmvTransController controller,
                                             EmvTransInfo emvData) {
            // Confirms automatically, so the lookup goes past the transfer-confirm prompt without
            // user input; in EmvFlowController this re-enters advanceStep on the calling thread.
            controller.transferConfirm(true);
        }
    }
}
