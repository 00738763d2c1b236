/*
 * Collects a pending chip balance change and sends it to the server, keeping one request in flight
 * at a time. addAmount adds to the pending total, requestToSend tells the caller when to send, and
 * sendRequest posts it. Only the sent part is removed on success.
 */
package com.drarato.poker.screens;

import com.drarato.poker.DataStore;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.Timer;
import com.drarato.poker.interfaces.OnResponseListener;

import java.util.HashMap;

public class BalanceTransaction {
    protected Timer nextRequestTimer = new Timer(5, true);
    private HashMap<String, String> request;
    private boolean awaitingResponse;
    /**
     * amount is the unsent total; amountRequest is the part sent in the current request.
     */
    private long amount, amountRequest;

    public BalanceTransaction(long amount){
        this.amount = amount;
        request = new HashMap<>();
        nextRequestTimer.start();
    }

    void sendRequest(final Poker poker, final GameScreen screen){
        // With nothing pending, no request is sent and any connection error on screen is cleared.
        if(amount == 0) {
            screen.closeConnectionError();
            return;
        }
        if(awaitingResponse) return;
        MyPrint.print("BalanceTransaction.sendRequest()");
        awaitingResponse = true;
        // Snapshot of what is sent: if 500 is sent and 200 is added while waiting, a success
        // leaves 200 pending.
        amountRequest = amount;
        request.clear();
        request.put("i", DataStore.getInstance().getUID());
        request.put("t", ""+ amountRequest);
        // The request carries the user id under "i" and the amount as a decimal string under "t".
        poker.setRequest(request, "casinoregularupdate.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if(response != null && response.contains("updated")){
                    amount -= amountRequest;
                    amountRequest = 0;
                    screen.closeConnectionError();
                    awaitingResponse = false;
                    MyPrint.print("Close Connection Error");
                }else {
                    //show connection error on screen
                    screen.showConnectionError();
                    // On failure amount is left unchanged, so the same total is sent again on a
                    // later call.
                    awaitingResponse = false;
                    MyPrint.print("Show Connection Error");
                }
            }
        });
    }

    void addAmount(long a) {
        amount += a;
    }

    boolean requestToSend(){
        if(amount != 0) MyPrint.print("Balance Timer = " + nextRequestTimer.isTimeOver());
        // True only when something is pending, no response is awaited, and the timer is either not
        // started or over.
        return (this.amount != 0 && !awaitingResponse
                && (!nextRequestTimer.isTimerStarted() || nextRequestTimer.isTimeOver()));
    }
}
