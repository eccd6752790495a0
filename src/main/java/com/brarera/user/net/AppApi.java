/*
 * Defines every server endpoint the app calls as a public static URL string, all built once when
 * the class is first initialised. The host root is read through FileSharedUtil under the key "ip",
 * so a stored value replaces the built-in default. Each endpoint appends "/tongzs" and a path
 * under "/app/..." to that root. The fields are plain, non-final statics joined at load time, so
 * they are snapshots: editing the stored ip later changes nothing until the class loads again in a
 * new process. The banner comments group the paths by feature module.
 */
package com.brarera.user.net;

import com.brarera.user.app.MyApp;
import com.brarera.user.util.file.FileSharedUtil;

/**
 * Holds only static fields and has no methods; callers pass one of these strings as the url
 * argument to the request helpers.
 */
public class AppApi {

    public static String BASE_IP = (String) FileSharedUtil.get(MyApp.getInstance(), "ip", "http://www.backend.example:8180");

    public static String BASE_URL = BASE_IP + "/tongzs";

    /**
     * Same value as BASE_IP, without the "/tongzs" segment that every endpoint in this class
     * carries.
     */
    public static String BASE_IMG = BASE_IP;

    //获取APP最新版本
    public static String getLatestAppVersion = BASE_URL + "/app/common/getLatestAppVersion";

    //通用文字获取
    public static String ConfigText = BASE_URL + "/app/common/getConfigText";


    /********************************************* 登录模块 *****************************************/
    //1.1获取验证码
    public static String Captcha = BASE_URL + "/app/login/getCaptcha";
    //1.2验证验证码
    public static String CheckCaptcha = BASE_URL + "/app/login/checkCaptcha";
    //1.3获取短信验证码
    public static String SendSmsCode = BASE_URL + "/app/login/sendSmsCode";
    //1.4手机验证码登录
    public static String LoginBySms = BASE_URL + "/app/login/loginBySms";
    //1.5手机密码登录
    public static String LoginByPwd = BASE_URL + "/app/login/loginByPwd";
    //1.6密码注册
    public static String RegisterByPwd = BASE_URL + "/app/login/registerByPwd";
    //1.7验证码注册
    public static String RegisterBySms = BASE_URL + "/app/login/registerBySms";
    //1.8更换手机号码
    public static String UpdatePhone = BASE_URL + "/app/login/updatePhone";
    //1.9修改密码
    public static String UpdatePwd = BASE_URL + "/app/login/updatePwd";
    //意见反馈
    public static String SaveUserOpinion = BASE_URL + "/app/userBase/saveUserOpinion";
    //1.10忘记密码
    public static String RiderForgetPwd = BASE_URL + "/app/login/riderForgetPwd";

    /********************************************* 首页模块 *****************************************/

    //1.1 获取城市开通状态
    public static String IsCityOpen = BASE_URL + "/app/homepage/isCityOpen";

    //1.2 获取商品分页列表
    public static String GetGoodsPage = BASE_URL + "/app/goodsV202202/getGoodsPage";

    //1.3 获取商品详情
    public static String GetGoodsDetail = BASE_URL + "/app/homepage/getGoodsDetial";//getGoodsDetial

    //获取商品评论列表
    public static String GetGoodsCommentList = BASE_URL + "/app/comment/getGoodsCommentPage";

    /********************************************* 购物车模块 *****************************************/

    //1.1 获取购物车商品数量
    public static String GetShoppingCartTotal = BASE_URL + "/app/cart/getCartTotalNumber";

    //1.2 添加及修改购物车商品
    public static String UpdateShoppingCart = BASE_URL + "/app/cart/updateShoppingCart";

    //1.3 获取购物车商品分页列表
    public static String GetShoppingCartPage = BASE_URL + "/app/cart/getShoppingCartPage";

    //1.4 删除购物车商品
    public static String DelShoppingCart = BASE_URL + "/app/cart/delShoppingCart";

    // 提交购物车订单
    public static String cartSubmitOrder = BASE_URL + "/app/orderCartMix/submitOrderMix";
    // 提交商品详情订单
    public static String goodsDetailSubmitOrder = BASE_URL + "/app/orderCartMix/submitOrderSingle";

    //1.5 计算订单总费用
    public static String computeTotalCost = BASE_URL + "/app/cartV202201/computeTotalCost";

    //1.5 计算订单总费用（混合订单）
    public static String computeTotalCost2 = BASE_URL + "/app/orderCartMix/computeTotalCost";


    //1.6 购物车支付订单
    public static String PayOrderPurchase = BASE_URL + "/app/orderCartMix/payOrderMix";

    /*********************************************10. 日期模块 接口*****************************************/
    //10.1 获取自己的可选送水信息
    public static String GetUserStockPage = BASE_URL + "/app/userStock/getUserStockPage";

    //10.2 获取默认地址
    public static String GetDefaultAddress = BASE_URL + "/app/userAddress/getDefaultAddress";

    //10.3 获取可选送水日期列表
    public static String GetDateRangeList = BASE_URL + "/app/userStock/getDateRangeList";

    //10.4 获取可选送水时间列表
    public static String GetTimeRangeList = BASE_URL + "/app/userStock/getTimeRangeList";

    //10.5 获取可支付押金金额
    public static String GetOrderDeposit = BASE_URL + "/app/userStock/getOrderDeposit";

    //10.6 选日期后提交提货订单
    public static String SubmitOrderTake = BASE_URL + "/app/orderTake/submitOrderTake";

    /*********************************************2. 送水点模块*****************************************/
    //2.1. 获取送水点位置列表
    public static String GetAddressPage = BASE_URL + "/app/userAddress/getAddressPage";
    //2.2. 添加送水点位置
    public static String SaveUserAddress = BASE_URL + "/app/userAddress/saveUserAddress";
    //2.3. 更新送水点信息
    public static String UpdateUserAddress = BASE_URL + "/app/userAddress/updateUserAddress";

    //2.4. 删除送水点信息
    public static String DeleteUserAddress = BASE_URL + "/app/userAddress/deleteUserAddress";

    /*********************************************3. 支付广告页 接口*****************************************/
    //3.1. 获取支付广告页
    public static String GetUrl = BASE_URL + "/app/common/getPayAdvertPage";


    /*********************************************4. 充值模块*****************************************/
    //4.1. 账户中心
    public static String GetMyAccountInfo = BASE_URL + "/app/userAccount/getMyAccountInfo";//getMyAccountInfo
    //4.2. 查询账户流水
    public static String GetAccountRecordPage = BASE_URL + "/app/userAccount/getAccountRecordPage";

    //4.3. 获取充值金额列表
    public static String GetRechargeAmountList = BASE_URL + "/app/userAccount/getRechargeAmountList";

    //4.4. 提交充值订单
    public static String SubmitOrderRecharge = BASE_URL + "/app/userAccount/submitOrderRecharge";

    //4.5. 申请提现
    public static String SubmitOrderCash = BASE_URL + "/app/userAccount/submitOrderCash";
    //4.5. 获取可选银行列表
    public static String GetBankList = BASE_URL + "/app/userAccount/getBankList";


    /********************************************* 5.用户信息控制器接口 *****************************************/
    //获取用户信息
    public static String GetUserBaseInfo = BASE_URL + "/app/userBase/getUserBaseInfo";
    //修改用户信息
    public static String UpdateUserInfo = BASE_URL + "/app/userBase/updateUserInfo";

    /********************************************* 6.用户购买记录模块 *****************************************/
    //1. 查询购买分页记录
    public static String GetUserOrderPurchasePage = BASE_URL + "/app/orderPurchase/getUserOrderPurchasePage";



    /********************************************* 7. 钱包模块 *****************************************/
    //7.1. 获取钱包信息
    public static String GetMyDepositInfo = BASE_URL + "/app/userDeposit/getMyDepositInfo";
    //7.2. 查询保证金流水
    public static String GetDepositRecordPage = BASE_URL + "/app/userDeposit/getDepositRecordPage";
    //7.3. 选保证金金额，提交退还保证金订单
    public static String SubmitOrderBackDeposit = BASE_URL + "/app/userDeposit/submitOrderBackDeposit";
    //7.4. 查询押金订单分页记录
    public static String GetUserOrderDepositPage = BASE_URL + "/app/userDeposit/getUserOrderDepositPage";//getUserOrderDepositPage

    //兑换码退押金
    public static String DhmSubmitOrderBackDeposit = BASE_URL + "/app/exchange/submitBackExchangeBucket";
    /********************************************* 8.提货相关 *****************************************/
    //8.1. 查询订单列表
    public static String GetUserOrderTakePage = BASE_URL + "/app/orderTake/getUserOrderTakePage";
    //8.2. 查看订单详情
    public static String GetUserOrderTakeDetail = BASE_URL + "/app/orderTake/getUserOrderTakeDetail";
    //8.3. 提交订单评论
    public static String SubmitOrderTakeComment = BASE_URL + "/app/comment/submitOrderTakeComment";

    /********************************************* 9.文件上传 *****************************************/
    //9.1. 文件上传
    public static String UploadSingleFile = BASE_URL + "/app/common/uploadSingleFile";

    /********************************************* 9.首页分享图片 *****************************************/
    //9.1. 获取首页分享图片接口
    public static String GetUserShareInfo = BASE_URL + "/app/homepage/getUserShareInfo";

    /********************************************* 12.发送信息 *****************************************/
    //SendUserOpenInfo
    public static String SendUserOpenInfo = BASE_URL + "/app/userBase/sendUserOpenInfo";
    /********************************************* 13.获取公告部分 *****************************************/
    //GetNoticeContent
    public static String GetNoticeContent = BASE_URL + "/app/common/getNoticeContentV202202";
    /********************************************* 14.获取开通城市列表 *****************************************/
    //GetOpenCityList
    public static String GetOpenCityList = BASE_URL + "/app/common/getOpenCityList";

    /********************************************* 15.获取启动图广告 *****************************************/
    //GetStartAdvert
    public static String QDIMG = BASE_URL + "/app/common/getStartAdvert";
    /********************************************* 16.兑换码接口 *****************************************/
    //getTestExchangeCode getExchangeCodeDetail
    public static String TESTdhm = BASE_URL + "/app/exchange/getTestExchangeCode";
    /**
     * Points at "/app/exchange/getExchangeCodeDetail". Like every field here it is public and
     * non-final, so code elsewhere could reassign it; the same holds for the exchange fields that
     * follow.
     */
    public static String dhmDetail = BASE_URL + "/app/exchange/getExchangeCodeDetail";
    /**
     * Points at "/app/exchange/updateExchangeCodeDetail", the update call in the same
     * "/app/exchange" group as the detail lookup above.
     */
    public static String dhDhm = BASE_URL + "/app/exchange/updateExchangeCodeDetail";
    /**
     * Points at "/app/exchange/getExchangeHistoryPage"; the "Page" suffix matches the other paged
     * list endpoints in this class.
     */
    public static String getDhList = BASE_URL + "/app/exchange/getExchangeHistoryPage";

    //getExchangeBucketPage
    public static String dhBucketList = BASE_URL + "/app/exchange/getExchangeBucketPage";

    //GetBanlanceAlert
    public static String getBanlanceAlert = BASE_URL + "/app/homepage/getBanlanceAlert";

    //getDeliveryCoordinate
    public static String getDeliveryCoordinate = BASE_URL + "/app/common/getDeliveryCoordinate";

    //getBrandList
    public static String getBrandList = BASE_URL + "/app/common/getBrandList";

    //getNoStockGoodsPage
    public static String getNoStockGoodsPage = BASE_URL + "/app/goodsV202202/getNoStockGoodsPage";

    //getNoStockDateRangeList
    public static String getNoStockDateRangeList = BASE_URL + "/app/userStock/getNoStockDateRangeList";

    //getNoStockTimeRangeList
    public static String getNoStockTimeRangeList = BASE_URL + "/app/userStock/getNoStockTimeRangeList";

    //getSpecialGoodsList
    public static String getSpecialGoodsList = BASE_URL + "/app/goodsV202202/getSpecialGoodsList";
}
