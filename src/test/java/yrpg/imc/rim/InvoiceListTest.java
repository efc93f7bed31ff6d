/*
 * Checks the invoice list's plug-ins and the voucher-org task against the company saved by
 * Example.company(). It covers the creator's main department added to list rows, and the
 * booked-date filter answered through the vouchers. It also covers the task's lookup of orgs by
 * voucher org number.
 */
package yrpg.imc.rim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import yrpg.imc.rim.plugin.task.ReceiveInvoiceOrgUpTask;

/** The invoice list's department and booked-date filter, and the voucher-org task. */
public class InvoiceListTest {
    @Before
    public void fillStore() {
        Example.company();
    }

    /**
     * Both ends are inclusive, joined with and.
     */
    private static QFilter bookedBetween(String from, String to) {
        return new QFilter("yrpg_bookeddate", ">=", Date.valueOf(from)).and(new QFilter("yrpg_bookeddate", "<=", Date.valueOf(to)));
    }

    @Test
    public void listShowsTheCreatorsMainDepartmentWhereTheRowsHoldTheField() {
        DynamicObjectCollection rows = Example.list();
        assertEquals(2, rows.size());
        // The creator has a part-time post in audit and a main one in finance; both rows show the
        // main one.
        assertEquals("演示公司_财务部", rows.get(0).get("yrpg_creator_org"));
        assertEquals("演示公司_财务部", rows.get(1).get("yrpg_creator_org"));
        // Re-saving each invoice with only id and creator leaves the rows without the field, and
        // the list then does not add it.
        for (DynamicObject invoice : BusinessDataServiceHelper.load("rim_invoice", "id", null)) {
            SaveServiceHelper.update(Example.object("rim_invoice", "id", invoice.get("id"), "creator", invoice.get("creator")));
        }
        assertFalse(Example.list().get(0).containsProperty("yrpg_creator_org"));
    }

    @Test
    public void listFiltersByTheVouchersBookedDateKeepingOtherFilters() {
        DynamicObjectCollection november = Example.list(bookedBetween("2026-11-01", "2026-11-30"));
        // Only voucher 记-0001 is booked in the first month, so one of the two invoices remains.
        assertEquals(1, november.size());
        assertEquals("记-0001", november.get(0).get("vouch_no"));
        // The extra vouch_no filter is kept alongside the date range, and no voucher has that
        // number, so nothing matches.
        assertEquals(0, Example.list(bookedBetween("2026-11-01", "2026-12-31"), new QFilter("vouch_no", "=", "记-0003")).size());
        // A range with no voucher booked in it returns no rows.
        assertEquals(0, Example.list(bookedBetween("2025-01-01", "2025-12-31")).size());
        // A lower bound alone also works; only the second voucher is booked after it.
        assertEquals("记-0002", Example.list(new QFilter("yrpg_bookeddate", ">=", Date.valueOf("2026-12-01"))).get(0).get("vouch_no"));
    }

    @Test
    public void taskSetsTheVoucherOrgOfItsNumber() {
        new ReceiveInvoiceOrgUpTask().execute(RequestContext.get(), new HashMap<>());
        // Invoice 801 carries C002, the branch's number, so it gets org 100002 and the change
        // flag.
        DynamicObject matched = BusinessDataServiceHelper.loadSingle(801L, "rim_invoice", "yrpg_voucherorg");
        assertEquals(100002L, matched.get("yrpg_voucherorg"));
        assertTrue(matched.getBoolean("yrpg_orgnumberischange"));
        // C999 matches no org, so invoice 802 keeps a null org and a false flag.
        DynamicObject unmatched = BusinessDataServiceHelper.loadSingle(802L, "rim_invoice", "yrpg_voucherorg");
        assertNull(unmatched.get("yrpg_voucherorg"));
        assertFalse(unmatched.getBoolean("yrpg_orgnumberischange"));
    }
}
