/*
 * Runs a grid search. The callback supplies the base SQL, search parameters, paging and sort
 * settings, and an optional DsParamBean. A checked ORDER BY is appended, the paged query is run,
 * and the DataSet is rendered as grid JSON.
 */
package com.valdezo.akframe.core.dao.impl;

import com.valdezo.akframe.core.action.FlexigridSearchCallback;
import com.valdezo.akframe.core.dao.DataSet;
import com.valdezo.akframe.core.dao.FlexigridBaseDAO;
import com.valdezo.akframe.core.model.FlexigridResult;
import com.valdezo.akframe.util.StringUtils;

import java.util.regex.Pattern;

import org.springframework.stereotype.Repository;

@Repository("flexigridBaseDAO")
public class FlexigridBaseDAOImpl extends JdbcDaoImpl implements FlexigridBaseDAO {

    // sort column must be a plain (optionally qualified) identifier, since it is concatenated into the SQL
    private static final Pattern SORT_NAME_PATTERN = Pattern.compile("[\\w.]+", Pattern.UNICODE_CHARACTER_CLASS);

    @Override
    public String queryFlexigrid(FlexigridSearchCallback callback) {

	FlexigridResult flexigridResult = callback.doInFlexigridSearch();
	StringBuilder sb = new StringBuilder();
	sb.append(flexigridResult.getSql());
	// Sorting is skipped when the name is empty, is the literal "undefined", or fails the pattern
	// after trimming. For example "u.name" yields " ORDER BY u.name", while "name desc" fails
	// because of its space.
	if (!StringUtils.isNullOrEmpty(flexigridResult.getBsm().getSortname())
		&& !"undefined".equals(flexigridResult.getBsm().getSortname().trim())
		&& SORT_NAME_PATTERN.matcher(flexigridResult.getBsm().getSortname().trim()).matches()) {
	    sb.append(" ORDER BY ").append(flexigridResult.getBsm().getSortname().trim());
	    String sortorder = flexigridResult.getBsm().getSortorder();
	    // Any direction other than asc or desc in any case is dropped, leaving the database's
	    // default direction.
	    if (sortorder != null
		    && ("asc".equalsIgnoreCase(sortorder.trim()) || "desc".equalsIgnoreCase(sortorder.trim()))) {
		sb.append(" ").append(sortorder.trim());
	    }
	}

	DataSet ds = query(sb.toString(), flexigridResult.getSearchParams(), flexigridResult.getBsm().getPage(),
		flexigridResult.getBsm().getRp());

	// Without a param bean the plain JSON form is used; otherwise the bean's column and code
	// settings shape the output.
	if (null == flexigridResult.getParamBean()) {
	    return ds.genCtsGridJSON().toString();
	}
	else {
	    return ds.genCtsGridJSON(flexigridResult.getParamBean()).toString();
	}

    }

}
