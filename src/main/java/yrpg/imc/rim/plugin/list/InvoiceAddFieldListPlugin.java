/*
 * Swaps the invoice list's data provider for MyListDataProvider, which fills the creator's
 * organization column on the rows it loads.
 */
package yrpg.imc.rim.plugin.list;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.sdk.plugin.Plugin;

/**
 * 扩展发票增加部门
 */
public class InvoiceAddFieldListPlugin extends AbstractListPlugin implements Plugin {

	@Override
	public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
		super.beforeCreateListDataProvider(args);
		args.setListDataProvider(new MyListDataProvider());
	}
}
