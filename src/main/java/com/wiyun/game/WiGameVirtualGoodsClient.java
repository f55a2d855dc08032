package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

import java.util.List;

/**
 * Virtual goods callbacks.
 */
public interface WiGameVirtualGoodsClient {
    @CallbackInterface("wyBuyProductFailed")
    public void wyBuyProductFailed(String productId, int count, int errorCode);

    @CallbackInterface("wyBuyProductOK")
    public void wyBuyProductOK(String productId, int count, String transactionId, String receipt);

    @CallbackInterface("wyBuyProductRestored")
    public void wyBuyProductRestored(String productId, int count, String transactionId, String receipt);

    @CallbackInterface("wyCheckUserProductFailed")
    public void wyCheckUserProductFailed(String productId);

    @CallbackInterface("wyCheckUserProductOK")
    public void wyCheckUserProductOK(String productId, String status);

    @CallbackInterface("wyGetDLCFailed")
    public void wyGetDLCFailed(String productId, String name, int errorCode);

    @CallbackInterface("wyGetDLCOK")
    public void wyGetDLCOK(String productId, String name, String path);

    @CallbackInterface("wyGetDLCProgress")
    public void wyGetDLCProgress(String productId, String name, int done, int total);

    @CallbackInterface("wyGetProductListFailed")
    public void wyGetProductListFailed(int start);

    @CallbackInterface("wyGetProductListOK")
    public void wyGetProductListOK(int start, List<?> products);

    @CallbackInterface("wyVerifyTransactionFailed")
    public void wyVerifyTransactionFailed(String transactionId);

    @CallbackInterface("wyVerifyTransactionOK")
    public void wyVerifyTransactionOK(String transactionId);
}
