/*
 * Fills yrpg_creator_org on each returned row with the full name of the organization in the
 * creator's first entry that is not a part-time post.
 */
package yrpg.imc.rim.plugin.list;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.mvc.list.ListDataProvider;

class MyListDataProvider extends ListDataProvider {
	private static final String creator_org="yrpg_creator_org";

	@Override
	public DynamicObjectCollection getData(int start, int limit) {
		DynamicObjectCollection rows  = super.getData(start, limit);
			if (rows.isEmpty())return rows;
			// Only the first row's type is checked; if it lacks the field, the rows are returned
			// unchanged.
			if (!rows.get(0).getDataEntityType().getProperties().containsKey(creator_org))
				return rows;
			for (DynamicObject row : rows) {
				DynamicObject creator= row.getDynamicObject("creator");
				//获取当前创建人非兼岗部分
				DynamicObjectCollection departList = creator.getDynamicObjectCollection("entryentity");
				for (DynamicObject depart : departList) {
					if (!depart.getBoolean("ispartjob")){
						row.set(creator_org, depart.getDynamicObject("orgstructure").getString("fullname"));
						break;
					}
				}
			}
			return rows;
	}


}
