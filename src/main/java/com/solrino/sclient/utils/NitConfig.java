/*
 * Collects the server endpoints the client calls as public static final strings. Nearly every
 * endpoint is basePath joined to a service path, so basePath alone decides which server they all
 * reach; the two image roots and the two outside pages are written out in full and do not follow
 * it. Each value is a compile-time constant that Java copies into every class reading it, so an
 * edited value takes effect only after those classes are recompiled. The last constant ends in an
 * open query parameter and is complete only once the caller appends a value.
 */
package com.solrino.sclient.utils;

/*
 * 从网络上获取url或者文件的配置
 */
public class NitConfig {
	 //公网服务器地址
	 public static final String basePath = "http://www.drivingschool.example:8888/drivers-app-main";
	 
	 /**
	  * Alternative roots ending in the same context path as basePath, so putting one of them in
	  * place of basePath changes only the host and port of every endpoint built on it.
	  */
	 public static final String basePath1 = "http://192.168.1.95:8080/drivers-app-main";
	 public static final String basePath2 = "http://192.168.1.116:8080/drivers-app-main";
	 /**
	  * Uses plain HTTP with an explicit port, like basePath1 and basePath2, so only the host and
	  * port set it apart from them.
	  */
	 public static final String basePath3 = "http://192.168.1.93:9000/drivers-app-main";


	 /**
	  * Carries the same context path with no explicit port, so the HTTP default port applies
	  * wherever this root is used.
	  */
	 public static final String basePath4 = "http://dev.drivingschool.example/drivers-app-main";
	 /**
	  * Same context path again with an explicit port; like the other alternatives it affects no
	  * endpoint unless it becomes the prefix those constants are built on.
	  */
	 public static final String basePath5 = "http://192.168.1.105:9004/drivers-app-main";

	
	 //验证登陆
	 public static final String doLoginUrl = basePath+"/user/app/dologin.do";
	
	 //加密测试
	 public static final String getSessionUrl = basePath+"/user/app/getSessionStr.do";
	
	//获取验证码
	 public static final String getVerCodeUrl = basePath+"/user/verificaty/sendEmail.do";

	 //注册-验证手机号码
	 public static final String verifyPhoneUrl = basePath+"/user/userRegister/checkTelphone.do";
	 
	 //注册-保存数据库
	 public static final String saveRegisterInfoUrl = basePath+"/user/userRegister/insertRegister.do";
	 
	 //忘记密码-验证手机号码
	 public static final String verifyUserPhoneUrl = basePath+"/user/verificaty/initforget.do";

	 //忘记密码-验证验证码
	 public static final String verifyCodeUrl = basePath+"/user/verificaty/initreset.do";
	 
	 //忘记密码-输入新密码
	 public static final String updatePasswdUrl = basePath+"/user/verificaty/updateUserPwd.do";

	 //修改密码-验证密码
	 public static final String verifyVerCodeUrl = basePath+"/user/verificaty/verifiCode.do";
	 
	 //修改密码-输入新密码
	 public static final String savePasswdUrl = basePath+"/user/verificaty/updatePws.do";

	 //照片上传
	 public static final String uploadPhotoUrl = basePath+"/utils/fileUpload/fileUpload.do";

	 /**
	  * Image root written out in full with its own context path instead of being built on
	  * basePath, so switching basePath to another server does not move it; with no explicit port
	  * the HTTP default applies.
	  */
	 public static final String imgUrl = "http://www.drivingschool.example/drivers-school-main";
	 /**
	  * Shares imgUrl's context path but names an explicit port; since both are plain constants,
	  * whichever one a caller reads is fixed when that caller is compiled.
	  */
	 public static final String imgUrls = "http://192.168.1.105:9006/drivers-school-main";

	 //获取推荐的老师
	 public static final String getTeacherListUrl = basePath+"/driversApp/driversStudentBespeak/initPage.do";

	 //获取推荐的老师的详细信息
	 public static final String getTeacherInfoUrl = basePath+"/driversApp/driversTeacher/getTeacher.do";

	 //查询已报名的订单
	 public static final String getEnrollPriceListUrl = basePath+"/driversApp/driversEnrollPrice/getEnrollPriceList.do";

	 //查询报名记录信息
	 public static final String getSignupRecordUrl = basePath+"/driversApp/driversStudentEnroll/selectStudentEnroll.do";

	 //查询报名是否已付款
	 public static final String isSignUpUrl = basePath+"/driversApp/driversStudentEnroll/getStudentEnrollMess.do";

	 //获取报名微信支付参数
	 public static final String getSignUpWXPayParamsUrl = basePath+"/wachar/wacharPay/studentEnrollPayUnified.do";
		
	 //获取报名支付宝支付参数
	 public static final String getSignUpAliPayParamsUrl = basePath+"/alipay/creatOrderSign/getStudentEnrollSignStr.do";
	 
	 //查询带练考试进度
	 public static final String getExamJinduUrl = basePath+"/driversApp/driversStudentExam/selectStudentExamById.do";

	 //查询带练考试进度列表
	 public static final String getExamJinduListUrl = basePath+"/driversApp/driversStudentExam/selectStudentExam.do";

	 //获取系统设置
	 public static final String getSystemConfigurationUrl = basePath+"/news/appWeb/getSetting.do";

	 //获取驾校列表
	 public static final String getSchoolListUrl = basePath+"/driversApp/driverSchool/getSchoolList.do";
	 
	 //学员报名
	 public static final String saveSignUpInfoUrl = basePath+"/driversApp/driversStudentEnroll/save.do";

	 //获取学员的信息
	 public static final String getStudentInfoUrl = basePath+"/driversApp/driversStudent/selectStudentById.do";
	 
	 //查询我的教练列表(没有)
	 public static final String getMyTeacherUrl = basePath+"/driversApp/driversTeacher/selectTeacherList.do";
	 
	 //学员评论
	 public static final String saveCommentUrl = basePath+"/driversApp/driversComment/saveComment.do";

	 //查询报名支付类型
	 public static final String getPayTypeListUrl = basePath+"/driversApp/driversStudentPayTrade/getPayPriceList.do";

	 //查询缴费记录列表
	 public static final String getPayRecordListUrl = basePath+"/driversApp/driversStudentPayTrade/initList.do";

	 //保存学员缴费
	 public static final String saveStudentPayUrl = basePath+"/driversApp/driversStudentPayTrade/saveStudentPay.do";

	 //查询选择的时间(没有)
	 public static final String getTimeTypeUrl = basePath+"/driversApp/driversTeacherTime/selectSysTime.do";

	 //查询具体的教练的日期
	 public static final String getTeacherDateListUrl = basePath+"/driversApp/driversTeacherTime/selectTeacherDate.do";

	 //查询具体时间段
	 public static final String getOneTimeListUrl = basePath+"/driversApp/driversTeacherTime/selectOneDayTime.do";

	 //查询教练车列表
	 public static final String getTeacherCarListUrl = basePath+"/driversApp/driversCar/initTeacherCar.do";

	 //查询余额信息
	 public static final String getBuyTimeUrl = basePath+"/driversApp/driversStudent/selectStudentBuyTime.do";

	 //查询车辆信息
	 public static final String getCarInfoUrl = basePath+"/driversApp/driversCar/initCarMessage.do";
	 
	 //查询学员证件状态
	 public static final String getCertificateStateUrl = basePath+"/driversApp/driversStudentCertificate/selectStudentCertificate.do";

	 //提交订单信息
	 public static final String submitOrderUrl = basePath+"/driversApp/driversStudentBespeak/saveBespeak.do";
	 
	 //检测是否有订单
	 public static final String bespeakCheckUrl = basePath+"/driversApp/driversStudentBespeak/checkStudent.do";

	 //查询订单列表
	 public static final String getOrderListDataUrl = basePath+"/driversApp/driversStudentBespeak/initBespeakList.do";

	 //订单超过约定时间
	 public static final String getOrderIsInvalidUrl = basePath+"/driversApp/driversStudentBespeak/checkBaspeakTimeOut.do";

	 //取消订单
	 public static final String cancelOrderUrl = basePath+"/driversApp/driversStudentPayTrade/updateState.do";

	 //来驾训中
	 public static final String comeOnDrivingUrl = basePath+"/driversApp/driversStudentBespeak/updateStateIng.do";

	 //余额支付修改状态
	 public static final String balancePayUrl = basePath+"/driversApp/driversStudentBespeak/updateBespeakStateByPay.do";
	 
	 //选择缴费类型页面，点击支付后修改状态
	 public static final String payIdGetWXPayParamsUrl = basePath+"/wachar/wacharPay/studentPayUnified.do";

	 //获取支付的微信参数
	 public static final String getWXPayParamsUrl = basePath+"/wachar/wacharPay/unifiedorder";
	 
	 //订单支付查询状态
	 public static final String ajaxCancelBespeakUrl = basePath+"/driversApp/driversStudentBespeak/ajaxCancelBespeak.do";

	 //订单支付删除订单
	 public static final String ajaxDeleteBespeakUrl = basePath+"/driversApp/driversStudentBespeak/ajaxDeleteBespeak.do";

	 //选择缴费类型页面，点击支付后修改状态
	 public static final String payIdGetAliPayParamsUrl = basePath+"/alipay/creatOrderSign/getStudentPaySignStr.do";

	 //获取支付宝的参数
	 public static final String getAliPayParamsUrl = basePath+"/alipay/creatOrderSign/getSignStr.do";
	
	 //更新支付宝交易
	 public static final String updateOrderStateUrl = basePath+"/alipay/creatOrderSign/updateBespeakStateByPay.do";
	 
	 //查询系统消息
	 public static final String getDriversMessageUrl = basePath+"/driversApp/driversMessage/initList.do";
	 
	 //修改系统消息状态
	 public static final String getUpdateMessageStateUrl = basePath+"/driversApp/driversMessage/updateMessageState.do";

	 //删除消息
	 public static final String getDeleteMessageUrl = basePath+"/driversApp/driversMessage/deleteMessage.do";
	 
	 //首页新闻资讯
	 public static final String getNewsListUrl = basePath+"/news/appWeb/getcmsNewContent.do";
	 
	 //新闻更多
	 public static final String getMoreNewsListUrl = basePath+"/news/appWeb/queryCmsNewContent.do";
	 
	 //招贤纳士信息
	 public static final String getRecruitListUrl = basePath+"/news/appWeb/getZxnsList.do";
	 
	 //常见问题列表
	 public static final String getProblemListUrl = basePath+"/news/appWeb/getCjwtList.do";
	
	 //查询接送站的场地
	 public static final String queryCourseListUrl = basePath+"/driversApp/driversAssembleTrainingTime/getList.do";
	 
	 //集训下单保存
	 public static final String isAboutClassUrl = basePath+"/driversApp/driversAssembleTraining/saveAssembleTraining.do";

	 //查看集训的状态是否到时间自动退款，否则不通过
	 public static final String isJixunOrderIsInvalidUrl = basePath+"/driversApp/driversAssembleTraining/validAssembleOutTime.do";

	 //集训初始化页面
	 public static final String getJixunOrderListDataUrl = basePath+"/driversApp/driversAssembleTraining/pageData.do";

	 //集训订单支付查询状态
	 public static final String jixun_ajaxDeleteBespeakUrl = basePath+"/driversApp/driversAssembleTraining/ajaxCancelAssemble.do";
	
	 //集训订单支付查询状态
	 public static final String jixun_ajaxCancelBespeakUrl = basePath+"/driversApp/driversAssembleTraining/ajaxRefundAssemble.do";
	 //集训的微信支付（或保存到报名表中的payType为小于4位的数字为集训支付）
	 public static final String getJixunWXPayParamsUrl = basePath+"/wachar/wacharPay/unifiedAssembleOrder.do";
	 
	//集训的支付宝支付（或保存到报名表中的payType为小于4位的数字为集训支付）
	 public static final String getJixunAliPayParamsUrl = basePath+"/alipay/creatOrderSign/getAssembleSignStr.do";
	
	 //地址
	 public static final String getAddressListUrl = basePath+"/driversApp/address/queryCity.do";

	 //获取驾照类型
	 public static final String getLicenseTypeUrl = basePath+"/driversApp/driversLicenseType/getSelectData.do";

	 //保存学员的身份证URL
	 public static final String saveIdCardUrl = basePath+"/drivers/RqCode/saveIdCard.json";

	 //查询系统消息
	 public static final String selectSysMesUrl = basePath+"/driversApp/baseSysMessage/selectSysMes.do";
	 
	 //查询老教练的Url
	 public static final String selectTeacherStudentUrl = basePath+"/driversApp/driversTeacher/selectTeacherStudent.do";
	 
	 //绑定老教练的Url
	 public static final String updateTeacherStudentUrl = basePath+"/driversApp/driversStudent/updateTeacherStudent.do";

	 //学员修改信息的接口
	 public static final String getSaveMyInfoUrl = basePath+"/driversApp/driversStudent/update.do";

	 //外网题库页面的Url
	 public static final String loadQuestionsUrl = "http://www.jkydt.com/yuncheng.html";

	 //陕西交管网站
	 public static final String loadExaminationUrl = "https://sx.122.gov.cn";
	 
	 //查询学员的状态(是否可预约)
	 public static final String getSchoolStateUrl = basePath+"/driversApp/driversStudentBespeak/selectOverStudentBespeakCnt.do";

	 //企业文化的Url
	 public static final String companyCultureUrl = basePath+"/news/appWeb/initGswh.do";

	 //企业简介的Url
	 public static final String companyProfileUrl = basePath+"/news/appWeb/initGsjj.do";
	 
	 //查询出的指定新闻Url--最新动态
	 public static final String newsContentUrl = basePath+"/news/appWeb/newsContent.do";
	 
	 //加载的外部网页Url
	 public static final String loadNewsContentUrl = basePath+"/news/appWeb/newsContent.do?newId=";
}
