/*
 * Holds only constants: the server root, an API root and an image root built from it, and one
 * endpoint URL per server call, each made by appending a path to BASE_URL. The adapters implement
 * this interface to use the constants without qualifying them. For example, LOGIN_URL equals
 * HOST_URL + "SmartCommunity_API/user/login".
 */
package com.renmevex.shequ.api;

public interface ApiConfig {
	/**
	 * The system property is read once, when the interface is initialized, so setting it later
	 * changes none of these URLs. Its value must end with "/" because the roots below are appended
	 * without a separator; a value of "x" would give "xSmartCommunity_API/".
	 */
	public static final String HOST_URL = System.getProperty("shequ.server", "http://203.0.113.1:8888/");//服务器地址，系统属性 shequ.server 可改
	public static final String BASE_URL = HOST_URL+"SmartCommunity_API/";//服务器
	/**
	 * Image paths from the server are appended to this root, as the avatar URLs in
	 * MainListViewAdapter are.
	 */
	public static final String IMAGE_HOST_URL = HOST_URL+"SmartCommunity/";//图片路径
    
    public static final String REGISTER_URL = BASE_URL+"user/register"; //注册接口
    public static final String LOGIN_URL = BASE_URL+"user/login"; //登录接口
    public static final String LOGIN_OUT_URL = BASE_URL+"user/loginOut"; //登出接口
    public static final String SET_PWD_URL = BASE_URL+"user/setPassword"; //设置-取回密码交互
    public static final String WUYE_BAOXIU_TYPE_URL = BASE_URL+"repair/getType"; //物业报修类型
    public static final String WUYE_BAOXIU_URL = BASE_URL+"repair/add"; //添加物业报修
    public static final String TI_JIAO_YI_JIAN = BASE_URL+"idea/add"; //提交意见
    public static final String BAOXIU_RECORD_URL = BASE_URL+"repair/getByUserId"; //根据ID获取报修记录列表
    public static final String YI_KA_TONG_INFOR_URL = BASE_URL+"card/getinfo"; //一卡通信息
    public static final String YI_KA_TONG_XIAOFEI_URL = BASE_URL+"card/getPayRecord"; //一卡通消费记录
    public static final String MEN_JIN_RECORD_URL = BASE_URL+"card/getDoorRecord"; //门禁出入记录
    public static final String SHE_QU_GONG_GAO_URL = BASE_URL+"notice/getByCid"; //社区公告、官方公告
    public static final String SHENGHUO_SERVICE_URL = BASE_URL+"house/getByCid"; //生活服务
    public static final String JIAZHENG_SERVICE_DETAILS_URL = BASE_URL+"house/getById"; //家政服务详情
    public static final String BAOXIU_DETAILS_URL = BASE_URL+"repair/getById"; //根据id获取报修详情
    public static final String BAOXIU_RENWU_DETAILS_URL = BASE_URL+"repair/getTaskDetail"; //根据id获取报修任务详情
    public static final String JIAZHENG_SERVICE_YUYUE_URL = BASE_URL+"house/order"; //家政预约
    public static final String SHE_QU_GUANG_GAO_URL = BASE_URL+"ad/getByCid"; //社区广告
    public static final String LEGOU_INDEX_fCATEGORY_URL = BASE_URL+"product/type/getHomeShow"; //我乐购首页大分类
    public static final String LEGOU_CUXIAO_URL = BASE_URL+"product/getSale"; //我乐购促销区
    /**
     * This resolves to the same product/getSale endpoint as LEGOU_CUXIAO_URL.
     */
    public static final String LEGOU_DETAILS_URL = BASE_URL+"product/getSale";
    public static final String LEGOU_FENLEI_LIST_JIAN = BASE_URL+"product/getListByType"; //按分类获取商品列表
    public static final String LEGOU_SHOP_DETAILS_URL = BASE_URL+"product/getDetail"; 	//商品详情
    public static final String SHE_QU_HUA_TI = BASE_URL+"forum/getByCid"; //社区话题
    public static final String SHE_QU_TIE_ZI = BASE_URL+"forum/note/getByTheme"; //帖子
    public static final String FA_BU_TIE_ZI = BASE_URL+"forum/note/add"; //发布帖子
    public static final String DIAN_ZAN = BASE_URL+"forum/note/like/add"; 	//点赞
    public static final String QU_XIAO_DIAN_ZAN = BASE_URL+"forum/note/like/delete"; 	//取消点赞
    public static final String TIEZ_ZI_HUI_FU = BASE_URL+"forum/note/reply/getByNote"; 	//帖子回复
    public static final String TIE_ZI_PING_LUN = BASE_URL+"forum/note/reply/add"; 	//发布评论
    public static final String LEGOU_PINGJIA_URL = BASE_URL+"product/eval/getProductEval"; 	//乐购评价
    /**
     * Placing an order and paying for it are separate calls, to product/order/add and then
     * product/order/pay.
     */
    public static final String XIA_DAN_URL= BASE_URL+"product/order/add"; 	//下单
    public static final String ZHI_FU_URL= BASE_URL+"product/order/pay"; 	//支付
    public static final String BAOXIU_PINGJIA_URL= BASE_URL+"evaluate/getByObjId"; 	//报修和家政评价
    public static final String ADD_PINGJIA_URL = BASE_URL+"evaluate/add"; 	//添加评价
}
