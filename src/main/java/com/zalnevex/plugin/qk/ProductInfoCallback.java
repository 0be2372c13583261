package com.zalnevex.plugin.qk;

import com.huawei.hms.iap.entity.ProductInfoResult;

/**
 * 获取商品信息返回结果
 */
public interface ProductInfoCallback {

    /**
     * 查询商品成功结果接口
     *
     * @param productInfoResult 查询到的商品信息
     */
    void onSuccess(ProductInfoResult productInfoResult);

    /**
     * 查询商品失败结果接口
     *
     * @param e 请求失败时的异常信息
     */
    void onFail(Exception e);
}
