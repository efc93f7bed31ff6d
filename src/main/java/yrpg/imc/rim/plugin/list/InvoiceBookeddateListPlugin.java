/*
 * Rewrites any list filter on yrpg_bookeddate into a filter on voucher numbers: gl_voucher records
 * are loaded by bookeddate, and their bill numbers become a vouch_no "in" filter on the list.
 */
package yrpg.imc.rim.plugin.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.sdk.plugin.Plugin;

public class InvoiceBookeddateListPlugin extends AbstractListPlugin implements Plugin {

	@Override
	public void setFilter(SetFilterEvent e) {
		List<QFilter> filterList = e.getQFilters();

		List<QFilter> filters = new ArrayList<>();
		QFilter bookeddateFilter = null;//凭证过账日期查询发票的过滤器
		for (QFilter filter : filterList) {
			if (!"yrpg_bookeddate".equals(filter.getProperty())) {
				filters.add(filter);
			} else {
				// The filter object is renamed in place, along with its first nested filter, and
				// reused to query gl_voucher, so it never reaches the list.
				filter.setProperty("bookeddate");
				List<QFilter.QFilterNest> nestList = filter.getNests(true);
				if (!nestList.isEmpty()) {
					nestList.get(0).getFilter().setProperty("bookeddate");
				}

				DynamicObject[] vouchers = BusinessDataServiceHelper.load("gl_voucher", "billno,bookeddate", new QFilter[]{filter});
				List<String> vouchnoList = new ArrayList<>();
				for (DynamicObject voucher : vouchers) {
					vouchnoList.add(voucher.getString("billno"));
				}
				if (vouchnoList.size()>0) {
					bookeddateFilter = new QFilter("vouch_no", "in", vouchnoList);
				}else {
					// When no voucher matches, the always-false 1 != 1 filter returns no rows
					// instead of dropping the date condition.
					bookeddateFilter = new QFilter("1","!=",1);
				}
				filters.add(bookeddateFilter);
			}
		}
		e.setQFilters(filters);
	}


}
