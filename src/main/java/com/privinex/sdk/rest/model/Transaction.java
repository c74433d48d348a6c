package com.privinex.sdk.rest.model;

/**
 * An entry of the user's offer history, as the API lists it.
 */
public class Transaction {

    public String offerName;
    /**
     * Kept as the API's text; TransactionView shows it unchanged.
     */
    public String date;
    public String reward;
}
