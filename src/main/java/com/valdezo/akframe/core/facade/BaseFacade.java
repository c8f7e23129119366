package com.valdezo.akframe.core.facade;

/**
 * <li>文件名称: com.valdezo.akframe.core.facade.BaseFacade.java </li>
 */
public interface BaseFacade {
}
