/*
 * Makes a caller block until another thread confirms or cancels an amount entry. waitForAmount
 * calls service.requestAmount and then polls the shared state every 20 ms. The state changes when
 * a different thread calls confirmAmount, which sets it to SET, or cancel, which sets it to
 * CANCEL. The wait returns true on a confirmation and resets the state to waiting, and returns
 * false on a cancellation.
 */
package unnamed;

import com.gardazo.xnpos.PrinterConnection;
import com.gardazo.xnpos.QPOSService;

public class AmountController {


    private static final  String WAITING_STATE = "WAITING_AMOUNT";
    private static final  String SET_STATE = "SET_AMOUNT";
    private static final String CANCEL_STATE = "CANCEL_AMOUNT";

    /**
     * state is volatile, so a change made on another thread is seen by
     * the waiting loop.
     */
    private volatile String state = WAITING_STATE;

    private QPOSService service = null;


    public AmountController(QPOSService service){
        this.service = service;
    }


    public AmountController(PrinterConnection connection) {


    }

    private void setState(String state){
        this.state = state;
    }

    private String getState(){
        return this.state;
    }

    public boolean waitForAmount() {
        // A confirmation made before this call returns true at once, with no amount requested, and
        // leaves the state at SET.
        if(getState().equals(SET_STATE)){
            return true;
        }
        setState(WAITING_STATE);
        service.requestAmount();

        while (getState().trim().equals(WAITING_STATE)) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if(getState().equals(CANCEL_STATE)){
            return false;
        }

        if(getState().equals(SET_STATE)){
            // Going back to waiting makes the next call request a new amount instead of reusing
            // this confirmation.
            setState(WAITING_STATE);
            return true;
        }

        return false;
    }

    public void cancel() {
        DebugLog.info("cancelWaitSetAmount");
        setState(CANCEL_STATE);
    }

    public void confirmAmount(){
        setState(SET_STATE);
    }
}
