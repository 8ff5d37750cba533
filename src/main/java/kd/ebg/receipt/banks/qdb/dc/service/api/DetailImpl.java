/*
 * Queries account transaction details page by page and turns each returned row into a receipt
 * number that identifies one electronic receipt. detail runs a loop over the inherited doBiz and
 * depends on page state kept in the base class. pack reads the current page index to set the
 * starting record. parse advances that index and sets the last-page flag from the total the bank
 * reports. Each row's receipt number joins nine row values with underscores, in the order
 * ReceiptInfo.transform later splits them back apart for the receipt download request.
 */
package kd.ebg.receipt.banks.qdb.dc.service.api;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.qdb.dc.service.util.Packer;
import kd.ebg.receipt.banks.qdb.dc.service.util.Parser;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.model.DetailInfo;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail {

    private static EBGLogger log = EBGLogger.getInstance().getLogger(DetailImpl.class);

    /**
     * Transaction code, sent both as bsnCode in the XML head and as the plain-text prefix of the
     * request message.
     */
    private static final String DETAIL_CODE = "CBE022";

    /**
     * Page size. It is sent as turnPageShowNum and also used to compute each page's first record
     * and to decide when the last page is reached, so all three uses change together.
     */
    private static final int PAGE_SHOW_NUM = 50;


    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        List<DetailInfo> detailInfoList = new ArrayList<>(8);
        // The page index and last-page flag live on the instance, so they are reset here. Starting
        // at page 0 makes the first request begin at record 1.
        setCurrentPage("0");
        // 初始化最后一页状态
        setLastPage(false);
        // The loop ends only when parse sets the last-page flag. parse sets it to true first, so
        // any early return there also stops the loop.
        while (!isLastPage()) {
            EBBankDetailResponse bizRsp = doBiz(request);
            // Rows from all pages are merged into one response in the order the pages arrive.
            detailInfoList.addAll(bizRsp.getDetails());
        }
        return new EBBankDetailResponse(detailInfoList);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // Detail and receipt requests use the same fixed path and the same HTTP headers from
        // Packer.
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
    }

    /**
     * 交易码: CBE022
     * 交易名称: 明细查询
     */
    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        // 银企直联账号
        String accNo = bankDetailRequest.getAcnt().getAccNo();
        // The common head already holds opReq with an empty ReqParam, which is filled below; this
        // getChild path must match the element names Packer creates.
        Element root = Packer.createCommonHead(DETAIL_CODE);
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");
        // Only the account, account type, currency, the date range in yyyyMMdd form and the paging
        // fields carry values; the other parameters are sent as empty elements.
        JDomUtils.addChild(ReqParam, "accountNo", accNo);
        // 账户类型
        JDomUtils.addChild(ReqParam, "accountType", "D");
        // 货币类型
        JDomUtils.addChild(ReqParam, "currencyType", bankDetailRequest.getAcnt().getCurrency());
        // 起始日期
        JDomUtils.addChild(ReqParam, "beginDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // 结束日期
        JDomUtils.addChild(ReqParam, "endDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // 起始金额
        JDomUtils.addChild(ReqParam, "beginAmount", "");
        // 结束金额
        JDomUtils.addChild(ReqParam, "endAmount", "");
        // 分页显示数目
        JDomUtils.addChild(ReqParam, "turnPageShowNum", String.valueOf(PAGE_SHOW_NUM));
        //  本次请求起始记录
        int pagePos = Integer.parseInt(getCurrentPage());
        // 1-based position of the first record on this page: page 0 starts at 1, page 1 at 51,
        // page 2 at 101.
        JDomUtils.addChild(ReqParam, "turnPageBeginPos", (pagePos * PAGE_SHOW_NUM + 1) + "");
        // 查询标志
        JDomUtils.addChild(ReqParam, "queryFlag", "");
        //继续查询指示
        JDomUtils.addChild(ReqParam, "moreRecInd", "");
        //检索关键值
        JDomUtils.addChild(ReqParam, "searchKeys", "");
        //记录定位串
        JDomUtils.addChild(ReqParam, "sqlInfo", "");
        //请求方保留字段1
        JDomUtils.addChild(ReqParam, "ReqReserved1", "");
        //请求方保留字段2
        JDomUtils.addChild(ReqParam, "ReqReserved2", "");
        // The XML is serialized without indentation or line separators in the request charset
        // before Packer prefixes the transaction code.
        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());
        return Packer.createRequestMsg(DETAIL_CODE, xmlMsg);
    }

    /**
     * 交易码: CBE022
     * 交易名称: 明细查询
     */
    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String revMsg) {
        // Set before any check, so every early return below ends the paging loop in detail. This
        // covers the tolerated 000305 code, a missing opResult, and a missing or zero total.
        setLastPage(true);
        List<DetailInfo> detailList = new ArrayList<>(8);
        BankAcnt acnt = request.getAcnt();
        BankResponse rsp = Parser.parseHeader(revMsg);
        // 0000 is the success code. 000305 yields an empty page instead of an error, and any other
        // code throws with the bank's code and message.
        if (!"0000".equals(rsp.getResponseCode())) {
            if ("000305".equals(rsp.getResponseCode())) {
                return new EBBankDetailResponse(detailList);
            }
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("明细查询失败 :%s。", "DetailImpl_0", "ebg-receipt-banks-qdb-dc", new Object[0]),
                            StringUtils.catWithSpace(new String[]{rsp.getResponseCode(), rsp.getResponseMessage()})));
        }
        // The XML body is the part after the |# separator, parsed in the request charset; a
        // missing opResult is treated as no data.
        Element root = JDomUtils.string2Root(Parser.getRespXml(revMsg), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");
        if (null == opResult) {
            return new EBBankDetailResponse(detailList);
        }
        // The page index is advanced and the flag recomputed only when the total is present;
        // without it the flag stays true and this page is the last.
        String turnPageTotalNum = opResult.getChildTextTrim("turnPageTotalNum");
        if (!StringUtils.isEmpty(turnPageTotalNum)) {
            // A non-numeric total makes Integer.parseInt throw NumberFormatException.
            int totalNum = Integer.parseInt(turnPageTotalNum);
            if (totalNum == 0) {
                return new EBBankDetailResponse(detailList);
            }
            int pagePos = Integer.parseInt(getCurrentPage()) + 1;
            // Example with 120 records: after page 0 the index becomes 1 and 120 <= 50 is false;
            // after page 1 it becomes 2 and 120 <= 100 is false; after page 2 it becomes 3 and 120
            // <= 150 is true, so three requests are made.
            setLastPage(totalNum <= (pagePos * PAGE_SHOW_NUM));
            setCurrentPage(pagePos);
        }
        // These paging values are read once per page and copied into every row's reversed2 field
        // below.
        String moreRecInd = opResult.getChildTextTrim("moreRecInd");
        String searchKeys = opResult.getChildTextTrim("searchKeys");
        String sqlInfo = opResult.getChildTextTrim("sqlInfo");
        Element list = opResult.getChild("list");
        // Each row element becomes one DetailInfo carrying only the receipt number and the paging
        // string.
        List<Element> rowList = list.getChildren("row");
        for (int i = 0; i < rowList.size(); i++) {
            Element row = rowList.get(i);
            DetailInfo detailInfo = new DetailInfo();
            String oppositeAccNo = row.getChildTextTrim("oppositeAccNo");
            String transferAmt = row.getChildTextTrim("transferAmt");
            String onloanFlag = row.getChildTextTrim("onloanFlag");
            String ecTran = row.getChildTextTrim("ecTran");
            String orderFlowNo = row.getChildTextTrim("orderFlowNo");
            String subseq1 = row.getChildTextTrim("SUBSEQ1");
            String tellerID = row.getChildTextTrim("tellerID");
            String transferDate = row.getChildTextTrim("transferDate");
            // 本方账号_对方账号_交易日期_交易金额_借贷标志_业务代码_业务序号_细分码_TellerID
            String fileName = acnt.getAccNo() + "_" + oppositeAccNo + "_" + transferDate + "_" + transferAmt + "_" + onloanFlag + "_" + ecTran + "_" + orderFlowNo + "_" + subseq1 +"_"+tellerID;
            // The three paging values are joined in the order moreRecInd, searchKeys, sqlInfo.
            String info = moreRecInd + "_" + searchKeys + "_" + sqlInfo;
            // The receipt number is the underscore-joined string built above.
            // ReceiptInfo.transform splits it into nine fields by position, so the order here and
            // there must stay the same.
            detailInfo.setReceiptNo(fileName);
            detailInfo.setReversed2(info);
            detailList.add(detailInfo);
        }
        return new EBBankDetailResponse(detailList);
    }


    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return DETAIL_CODE;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("明细查询", "DetailImpl_1", "ebg-receipt-banks-qdb-dc", new Object[0]);
    }
}
