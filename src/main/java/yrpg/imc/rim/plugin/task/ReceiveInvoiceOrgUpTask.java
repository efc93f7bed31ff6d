/*
 * Scheduled task that links received invoices to their bookkeeping organization. It loads each
 * rim_invoice that has yrpg_orgnumberischange false and a non-empty yrpg_voucherorgnumber. For
 * each one, it finds the bos_org whose yrpg_companynum equals that number, sets yrpg_voucherorg to
 * that org's id and sets the flag. It then saves every loaded invoice in one update.
 */
package yrpg.imc.rim.plugin.task;

import com.alibaba.druid.util.StringUtils;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.plugin.Plugin;

/**
 *计划任务，根据记账组织编码更新收票发票的记账组织
 */
public class ReceiveInvoiceOrgUpTask extends AbstractTask implements Plugin {

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        QFilter filter = new QFilter("yrpg_orgnumberischange","=",false).and("yrpg_voucherorgnumber","is not null","").
                and("yrpg_voucherorgnumber", "<>", "");
        DynamicObject[] rimInvoices = BusinessDataServiceHelper.load("rim_invoice",
                "yrpg_voucherorgnumber,yrpg_voucherorg,yrpg_orgnumberischange", filter.toArray());
        for (DynamicObject rimInvoice : rimInvoices) {
            String yrpgVoucherorgnumber = rimInvoice.getString("yrpg_voucherorgnumber");
            if (StringUtils.isEmpty(yrpgVoucherorgnumber)){
                continue;
            }
            DynamicObject company = QueryServiceHelper.queryOne("bos_org", "id", new QFilter[]{new QFilter("yrpg_companynum", "=", yrpgVoucherorgnumber)});
            // Invoices with no matching organization keep the flag false, so later runs retry
            // them, and they still go to the update unchanged.
            if (company==null){
                continue;
            }
            rimInvoice.set("yrpg_voucherorg",company.getLong("id"));
            rimInvoice.set("yrpg_orgnumberischange",true);
        }
        SaveServiceHelper.update(rimInvoices);
    }
}
