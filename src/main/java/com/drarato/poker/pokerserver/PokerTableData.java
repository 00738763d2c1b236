/*
 * Holds one snapshot of a table's state as returned by the server, filled by Gson from the join
 * and table-update replies in PokerRequests. Every value arrives as a string: table-wide fields
 * such as round, max bet, turn, blind and raise ids and five table cards, plus five numbered slots
 * for each per-player attribute. Plain getters return the raw strings. The index-based getters map
 * a zero-based seat 0 to 4 onto slots 1 to 5, and parse bet and balance to long. For an index
 * outside 0 to 4, the numeric getters return 0 and the others return null.
 */
package com.drarato.poker.pokerserver;

import com.google.gson.annotations.SerializedName;
import com.drarato.poker.games.Cards;

/**
 * Gson fills these private fields by reflection through the implicit no-argument constructor, so
 * the Java field names may change freely as long as each SerializedName value still matches the
 * server key.
 */
public class PokerTableData {

    /**
     * The annotation value is the JSON key; if it stops matching the server's key, the field is
     * silently left null rather than raising an error.
     */
    @SerializedName("table_id")
    private String tableId;
    /**
     * Uses the same key name that createTable sends as a request parameter.
     */
    @SerializedName("table_amount")
    private String tableAmount;
    @SerializedName("round")
    private String round;
    @SerializedName("max_bet")
    private String maxBet;
    /**
     * The field name differs from its key no_of_table_cards; only the annotation value matters for
     * mapping.
     */
    @SerializedName("no_of_table_cards")
    private String tableCardcount;
    @SerializedName("no_of_players")
    private String playersCount;
    @SerializedName("turn_id")
    private String turnId;
    @SerializedName("game_started")
    private String gameStarted;
    @SerializedName("small_blind_id")
    private String smallBlindId;
    @SerializedName("raise_id")
    private String raiseId;
    /**
     * Raw card text for the five shared cards; getTableCard(index) is the only method that
     * converts it, through getCard.
     */
    @SerializedName("table_card1")
    private String tableCard1;
    @SerializedName("table_card2")
    private String tableCard2;
    @SerializedName("table_card3")
    private String tableCard3;
    @SerializedName("table_card4")
    private String tableCard4;
    @SerializedName("table_card5")
    private String tableCard5;

    /**
     * JSON keys number seats 1 to 5, while the index getters further down address the same seats
     * as 0 to 4.
     */
    @SerializedName("player_1_id")
    private String playerId1;
    @SerializedName("player_2_id")
    private String playerId2;
    @SerializedName("player_3_id")
    private String playerId3;
    @SerializedName("player_4_id")
    private String playerId4;
    @SerializedName("player_5_id")
    private String playerId5;

    @SerializedName("player_1_name")
    private String playerName1;
    @SerializedName("player_2_name")
    private String playerName2;
    @SerializedName("player_3_name")
    private String playerName3;
    @SerializedName("player_4_name")
    private String playerName4;
    @SerializedName("player_5_name")
    private String playerName5;

    /**
     * These strings are turned into numbers only by getPlayerBalance(index), where a missing
     * (null) or non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    @SerializedName("player_1_balance")
    private String playerBalance1;
    @SerializedName("player_2_balance")
    private String playerBalance2;
    @SerializedName("player_3_balance")
    private String playerBalance3;
    @SerializedName("player_4_balance")
    private String playerBalance4;
    @SerializedName("player_5_balance")
    private String playerBalance5;

    /**
     * These strings are parsed by getPlayerBet(index) under the same rules as balances: a null or
     * non-numeric value throws.
     */
    @SerializedName("player_1_bet")
    private String playerBet1;
    @SerializedName("player_2_bet")
    private String playerBet2;
    @SerializedName("player_3_bet")
    private String playerBet3;
    @SerializedName("player_4_bet")
    private String playerBet4;
    @SerializedName("player_5_bet")
    private String playerBet5;

    @SerializedName("player_1_move")
    private String playerMove1;
    @SerializedName("player_2_move")
    private String playerMove2;
    @SerializedName("player_3_move")
    private String playerMove3;
    @SerializedName("player_4_move")
    private String playerMove4;
    @SerializedName("player_5_move")
    private String playerMove5;

    /**
     * Kept only as raw strings; unlike the table cards, no method here converts them to Cards.
     */
    @SerializedName("player_1_cards")
    private String playerCards1;
    @SerializedName("player_2_cards")
    private String playerCards2;
    @SerializedName("player_3_cards")
    private String playerCards3;
    @SerializedName("player_4_cards")
    private String playerCards4;
    @SerializedName("player_5_cards")
    private String playerCards5;


    /**
     * The five-card, hand and update slots can be read only through their numbered getters; no
     * index-based getter covers them.
     */
    @SerializedName("player_1_five_cards")
    private String playerFiveCards1;
    @SerializedName("player_2_five_cards")
    private String playerFiveCards2;
    @SerializedName("player_3_five_cards")
    private String playerFiveCards3;
    @SerializedName("player_4_five_cards")
    private String playerFiveCards4;
    @SerializedName("player_5_five_cards")
    private String playerFiveCards5;
    @SerializedName("player_1_hand")
    private String playerHand1;
    @SerializedName("player_2_hand")
    private String playerHand2;
    @SerializedName("player_3_hand")
    private String playerHand3;
    @SerializedName("player_4_hand")
    private String playerHand4;
    @SerializedName("player_5_hand")
    private String playerHand5;

    @SerializedName("restart_time")
    private String restartTime;

    @SerializedName("player_1_update")
    private String playerUpdate1;
    @SerializedName("player_2_update")
    private String playerUpdate2;
    @SerializedName("player_3_update")
    private String playerUpdate3;
    @SerializedName("player_4_update")
    private String playerUpdate4;
    @SerializedName("player_5_update")
    private String playerUpdate5;

    @SerializedName("last_update")
    private String lastUpdate;

    /**
     * Each getter returns the stored string unchanged, which is null when its key was missing from
     * the response.
     */
    public String getTableId() {
        return tableId;
    }

    public String getTableAmount() {
        return tableAmount;
    }

    public String getRound() {
        return round;
    }

    public String getMaxBet() {
        return maxBet;
    }

    public String getTableCardcount() {
        return tableCardcount;
    }

    public String getPlayersCount() {
        return playersCount;
    }

    public String getTurnId() {
        return turnId;
    }

    public String getGameStarted() {
        return gameStarted;
    }

    public String getSmallBlindId() {
        return smallBlindId;
    }

    public String getRaiseId() {
        return raiseId;
    }

    public String getTableCard1() {
        return tableCard1;
    }

    public String getTableCard2() {
        return tableCard2;
    }

    public String getTableCard3() {
        return tableCard3;
    }

    public String getTableCard4() {
        return tableCard4;
    }

    public String getTableCard5() {
        return tableCard5;
    }

    public String getPlayerId1() {
        return playerId1;
    }

    public String getPlayerId2() {
        return playerId2;
    }

    public String getPlayerId3() {
        return playerId3;
    }

    public String getPlayerId4() {
        return playerId4;
    }

    public String getPlayerId5() {
        return playerId5;
    }

    public String getPlayerName1() {
        return playerName1;
    }

    public String getPlayerName2() {
        return playerName2;
    }

    public String getPlayerName3() {
        return playerName3;
    }

    public String getPlayerName4() {
        return playerName4;
    }

    public String getPlayerName5() {
        return playerName5;
    }

    public String getPlayerBalance1() {
        return playerBalance1;
    }

    public String getPlayerBalance2() {
        return playerBalance2;
    }

    public String getPlayerBalance3() {
        return playerBalance3;
    }

    public String getPlayerBalance4() {
        return playerBalance4;
    }

    public String getPlayerBalance5() {
        return playerBalance5;
    }

    public String getPlayerBet1() {
        return playerBet1;
    }

    public String getPlayerBet2() {
        return playerBet2;
    }

    public String getPlayerBet3() {
        return playerBet3;
    }

    public String getPlayerBet4() {
        return playerBet4;
    }

    public String getPlayerBet5() {
        return playerBet5;
    }

    public String getPlayerMove1() {
        return playerMove1;
    }

    public String getPlayerMove2() {
        return playerMove2;
    }

    public String getPlayerMove3() {
        return playerMove3;
    }

    public String getPlayerMove4() {
        return playerMove4;
    }

    public String getPlayerMove5() {
        return playerMove5;
    }

    public String getPlayerCards1() {
        return playerCards1;
    }

    public String getPlayerCards2() {
        return playerCards2;
    }

    public String getPlayerCards3() {
        return playerCards3;
    }

    public String getPlayerCards4() {
        return playerCards4;
    }

    public String getPlayerCards5() {
        return playerCards5;
    }

    public String getPlayerFiveCards1() {
        return playerFiveCards1;
    }

    public String getPlayerFiveCards2() {
        return playerFiveCards2;
    }

    public String getPlayerFiveCards3() {
        return playerFiveCards3;
    }

    public String getPlayerFiveCards4() {
        return playerFiveCards4;
    }

    public String getPlayerFiveCards5() {
        return playerFiveCards5;
    }

    public String getPlayerHand1() {
        return playerHand1;
    }

    public String getPlayerHand2() {
        return playerHand2;
    }

    public String getPlayerHand3() {
        return playerHand3;
    }

    public String getPlayerHand4() {
        return playerHand4;
    }

    public String getPlayerHand5() {
        return playerHand5;
    }

    public String getRestartTime() {
        return restartTime;
    }

    public String getPlayerUpdate1() {
        return playerUpdate1;
    }

    public String getPlayerUpdate2() {
        return playerUpdate2;
    }

    public String getPlayerUpdate3() {
        return playerUpdate3;
    }

    public String getPlayerUpdate4() {
        return playerUpdate4;
    }

    public String getPlayerUpdate5() {
        return playerUpdate5;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Maps a zero-based seat to its bet slot and parses it; for example, index 2 reads
     * player_3_bet, so "150" yields 150. An index such as 5 or -1 returns 0, the same as a real
     * zero bet.
     */
    public long getPlayerBet(int index){
        switch (index){
            case 0:
                return Long.parseLong(getPlayerBet1());
            case 1:
                return Long.parseLong(getPlayerBet2());
            case 2:
                return Long.parseLong(getPlayerBet3());
            case 3:
                return Long.parseLong(getPlayerBet4());
            case 4:
                return Long.parseLong(getPlayerBet5());
            default:
                return 0;
        }
    }

    /**
     * Uses the same seat mapping as getPlayerBet, so index 0 reads player_1_balance. A value
     * outside the long range, or a decimal like "10.5", throws NumberFormatException instead of
     * returning 0.
     */
    public long getPlayerBalance(int index){
        switch (index){
            case 0:
                return Long.parseLong(getPlayerBalance1());
            case 1:
                return Long.parseLong(getPlayerBalance2());
            case 2:
                return Long.parseLong(getPlayerBalance3());
            case 3:
                return Long.parseLong(getPlayerBalance4());
            case 4:
                return Long.parseLong(getPlayerBalance5());
            default:
                return 0;
        }
    }

    /**
     * Returns the raw id string for seats 0 to 4. A null result can mean either an index outside
     * that range or a key missing from the response.
     */
    public String getPlayerId(int index){
        switch (index){
            case 0:
                return getPlayerId1();
            case 1:
                return getPlayerId2();
            case 2:
                return getPlayerId3();
            case 3:
                return getPlayerId4();
            case 4:
                return getPlayerId5();
            default:
                return null;
        }
    }

    /**
     * Uses the same index mapping as getPlayerId: index 4 reads player_5_name, and any other
     * out-of-range index returns null.
     */
    public String getPlayerName(int index){
        switch (index){
            case 0:
                return getPlayerName1();
            case 1:
                return getPlayerName2();
            case 2:
                return getPlayerName3();
            case 3:
                return getPlayerName4();
            case 4:
                return getPlayerName5();
            default:
                return null;
        }
    }

    /**
     * Returns the seat's raw card string without converting it; out-of-range indexes return null.
     */
    public String getPlayerCards(int index){
        switch (index){
            case 0:
                return getPlayerCards1();
            case 1:
                return getPlayerCards2();
            case 2:
                return getPlayerCards3();
            case 3:
                return getPlayerCards4();
            case 4:
                return getPlayerCards5();
            default:
                return null;
        }
    }

    /**
     * Returns the seat's move string as the server sent it, with the same 0 to 4 mapping and a
     * null result for other indexes.
     */
    public String getPlayerMove(int index){
        switch (index){
            case 0:
                return getPlayerMove1();
            case 1:
                return getPlayerMove2();
            case 2:
                return getPlayerMove3();
            case 3:
                return getPlayerMove4();
            case 4:
                return getPlayerMove5();
            default:
                return null;
        }
    }

    /**
     * Index 0 to 4 selects table_card1 to table_card5 and passes that text to getCard; any other
     * index returns null without calling getCard.
     */
    public Cards getTableCard(int index){
        switch (index){
            case 0:
                return getCard(getTableCard1());
            case 1:
                return getCard(getTableCard2());
            case 2:
                return getCard(getTableCard3());
            case 3:
                return getCard(getTableCard4());
            case 4:
                return getCard(getTableCard5());
            default:
                return null;
        }
    }

    private Cards getCard(String cardString){
        return null;
    }
}
