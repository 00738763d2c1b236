/*
 * Sends table requests to the game server and hands the replies back to callers. Each static
 * method stores the Poker instance in the shared static field, builds a string parameter map that
 * includes the player id from getId, and passes it to game.setRequest with a server script name.
 * Replies arrive on an OnResponseListener and are forwarded to the caller's MyListener. Create
 * passes the raw string on, join and update parse it into PokerTableData, and the move request
 * ignores it. getId reads the static field, so for a guest one of the request methods must have
 * stored the game first.
 */
package com.drarato.poker.pokerserver;

import com.badlogic.gdx.utils.JsonReader;
import com.google.gson.Gson;
import com.drarato.poker.DataStore;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.MyListener;
import com.drarato.poker.interfaces.OnResponseListener;

import java.util.HashMap;

public class PokerRequests {
    /**
     * Shared with getId, which reads it for guest ids; every request method overwrites it before
     * building its parameters.
     */
    private static Poker game;

    // Guests are identified by the machine id, others by their Facebook id
    public static String getId() {
        String ID;
        // The comparison with "Guest" is exact and case-sensitive, so any other name takes the
        // Facebook-id branch.
        if(DataStore.getInstance().getName(true).equals("Guest")) {
            ID = game.getMachineId();
        }
        else{
            ID =  DataStore.getInstance().getFBId();
        }
        return ID;
    }


    public static void createTable(final Poker game, long tableAmount, final MyListener listener){
        // Stored before getId is called below, because a guest id is read from this game instance.
        PokerRequests.game = game;
        HashMap<String, String> parameters = new HashMap<>();
        // Numbers are sent as decimal strings; for example, a tableAmount of 500 becomes "500".
        parameters.put("table_amount", tableAmount+"");
        parameters.put("player_id", getId());
        parameters.put("name", DataStore.getInstance().getName(true));
        parameters.put("balance", ""+DataStore.getInstance().getAmount(true));
        game.setRequest(parameters, "casino_create_table.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                MyPrint.print("Response = " + response);
                // Both branches pass the response on unparsed, so a null reply reaches the
                // listener as null.
                if (response != null){
                    listener.onResponse(response);
                }else{
                    listener.onResponse(null);
                }
            }
        });
    }

    public static void joinTable(final Poker game, String tableId, final MyListener listener) {
        PokerRequests.game = game;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("table_id",tableId);
        // The player id goes under the key "id" here, whereas createTable sends it as "player_id".
        parameters.put("id", PokerRequests.getId());
        parameters.put("name", DataStore.getInstance().getName(true));
        parameters.put("balance", DataStore.getInstance().getAmount(true)+"");
        game.setRequest(parameters, "casino_join_table.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                MyPrint.print("Response = " + response);
                if (response != null){
                    // Gson maps JSON keys onto PokerTableData through its SerializedName
                    // annotations; keys absent from the reply leave those fields null.
                    listener.onResponse(new Gson().fromJson(response, PokerTableData.class));
                }else{
                    listener.onResponse(null);
                }
            }
        });
    }

    public static void getTableUpdates(final Poker game, String tableId, final MyListener listener){
        MyPrint.print("Table Updates");
        PokerRequests.game = game;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("table_id",tableId);
        parameters.put("id", PokerRequests.getId());
        game.setRequest(parameters, "casino_table_updates.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                // JsonReader parses the reply only for the log line; the listener still gets the
                // Gson result below.
                MyPrint.print("Response = " + (response != null ? new JsonReader().parse(response) : null));
                if (response != null){
                    listener.onResponse(new Gson().fromJson(response, PokerTableData.class));
                }else{
                    listener.onResponse(null);
                }
            }
        });
    }


    /**
     * The id sent comes from getId, bet and balance are sent as the given strings, and the server
     * reply is discarded, so the caller gets no result from this call.
     */
    public static void makeMove(final Poker game, String tableID, String playerID, String playerBet, String playerBalance, String moves){
        PokerRequests.game = game;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", PokerRequests.getId());
        parameters.put("move", moves);
        parameters.put("bet", playerBet);
        parameters.put("balance", playerBalance);
        parameters.put("table_id", tableID);
        game.setRequest(parameters, "casino_player_move.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                // nothing in return
            }
        });
    }




}
