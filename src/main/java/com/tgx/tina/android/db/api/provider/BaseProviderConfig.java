package com.tgx.tina.android.db.api.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * What a BaseProvider is built from: the database name, its version and its tables. A table added
 * while the database upgrades is created in it at once.
 */
public class BaseProviderConfig {
	String dbName;
	int dbVersion = 1;
	final List<BaseTable> tables = new ArrayList<BaseTable>();
	SQLiteDatabase upgrading;
	Context context;

	public void setDdName(String name) {
		dbName = name;
	}

	public void setDdVersion(int version) {
		dbVersion = version;
	}

	public void addNewTable(Class<? extends BaseTable> clazz) throws IllegalAccessException, InstantiationException {
		BaseTable table = null;
		for (BaseTable t : tables)
			if (t.getClass() == clazz) table = t;
		if (table == null) tables.add(table = clazz.newInstance());
		if (upgrading != null) table.create(upgrading, context);
	}
}
