package com.valdezo.akframe.core.facade.impl;

import com.valdezo.akframe.core.facade.BaseFacade;

/**
 * <li>文件名称: com.valdezo.akframe.core.facade.impl.BaseFacadeImpl.java </li>
 */
public class BaseFacadeImpl implements BaseFacade {
}
