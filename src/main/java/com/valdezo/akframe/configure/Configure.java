/*
 * Runs start-up method calls declared in the classpath file cfg/configure.xml. readXmlConfig
 * parses the file with dom4j and builds Bean objects through getBeans, getMethods and getParams,
 * each Bean holding its Method entries and their Param entries. execute then walks that tree in
 * document order. For each entry it resolves the method by reflection from the parameter classes
 * and invokes it either on a Spring bean looked up by id or on a new instance. All the work sits
 * in one try block, so the first caught failure stops every later call and is only logged or
 * printed, not rethrown.
 */
package com.valdezo.akframe.configure;

import com.valdezo.akframe.configure.model.Bean;
import com.valdezo.akframe.configure.model.Method;
import com.valdezo.akframe.configure.model.Param;
import com.valdezo.akframe.exception.GeneralException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.xml.sax.SAXException;

public class Configure {
    private static final Logger logger = Logger.getLogger(Configure.class);
    
    /**
     * execute returns normally whether every call ran or the run stopped early, since each handled
     * exception is logged at info level (only when info is enabled) or printed.
     */
    public void execute() {
        try {
            List<Bean> beans = readXmlConfig();
            for (Bean bean : beans) {
                String beanClassName = bean.getClassName();
                // The class must be loadable by name; a missing one ends the whole run through the
                // ClassNotFoundException handler.
                Class<?> beanClass = Class.forName(beanClassName); // 配置的对应类对象
                String id = bean.getId(); // spring中该配置对应的bean ID名
                List<Method> methods = bean.getMethods(); // 配置的需要执行的所有方法
                BeanType type = bean.getType(); // 配置的bean类型
                java.lang.reflect.Method m = null; // 类对应的方法对象
                
                for (Method method : methods) {
                    String methodName = method.getName(); // 配置的需要执行的方法名
                    List<Param> params = method.getParams(); // 配置的方法对应的执行参数
                    Object[] args = null; // 参数值数组,配合Method.invoke使用
                    
                    /**
                     * 根据xml中配置的参数信息，将参数转为对应的类类型对象，方便通过反射调用该类指定方法 获取方法对象Method
                     */
                    if (null != params && params.size() > 0) {
                        Class<?>[] paramTypes = new Class<?>[params.size()]; // 构建一个与参数长度一致的数组，其中的element的类型为Class，记录着参数的类型
                        args = new Object[params.size()]; // 参数值数组
                        int i = 0;
                        
                        for (Param param : params) {
                            String paramClass = param.getClassName();
                            // A param with no class attribute, or a blank one, is typed as String,
                            // matching the string values read from the XML.
                            if (null == paramClass || "".equals(paramClass.trim())) {
                                paramClass = "java.lang.String";
                            }
                            // getMethod matches these types exactly against a public method, so
                            // the order and classes of the params in the XML must equal the
                            // declared signature; class java.lang.Integer finds run(Integer),
                            // never run(int).
                            paramTypes[i] = Class.forName(paramClass); // 记录该参数的类型
                            String ref = param.getRef();
                            // A ref is used only for SPRING beans; for a BEAN-type bean any ref is
                            // ignored and the value attribute is passed instead.
                            if (null != ref && !"".equals(ref.trim()) && BeanType.SPRING.equals(type)) { // 配置为spring，才能采用注入的方式
                                args[i] = SpringContextUtil.getBean(ref.trim());
                            } else {
                                // Values arrive as trimmed strings, so a param with class
                                // java.lang.Integer and value 5 finds run(Integer), but invoke
                                // then throws IllegalArgumentException, which the handler below
                                // logs.
                                args[i] = param.getValue();
                            }
                            i++;
                        }
                        m = beanClass.getMethod(methodName, paramTypes); // 方法对应的Method对象
                    } else {
                        // With no params args stays null, which Method.invoke accepts as an empty
                        // argument list for a no-argument method.
                        m = beanClass.getMethod(methodName);
                    }
                    // For SPRING the id names the bean in the context; for BEAN a new instance is
                    // made with the public no-argument constructor for each configured method, so
                    // two methods of one bean never share instance state.
                    if (BeanType.SPRING.equals(type)) {
                        m.invoke(SpringContextUtil.getBean(id), args);
                    } else {
                        m.invoke(beanClass.newInstance(), args);
                    }
                }
            }
        } catch (DocumentException e) {
            if (logger.isInfoEnabled()) {
                logger.info("配置文件错误!", e);
            }
        } catch (IOException e) {
            if (logger.isInfoEnabled()) {
                logger.info("获取配置文件错误", e);
            }
        } catch (ClassNotFoundException e) {
            if (logger.isInfoEnabled()) {
                logger.info("类不存在", e);
            }
        } catch (SecurityException e) {
            // Security, access and invocation failures are printed to standard error rather than
            // logged, whatever the log level.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            if (logger.isInfoEnabled()) {
                logger.info("不存在方法", e);
            }
        } catch (InstantiationException e) {
            if (logger.isInfoEnabled()) {
                logger.info("实例化出错", e);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            if (logger.isInfoEnabled()) {
                logger.info("参数类型、值不匹配", e);
            }
        } catch (InvocationTargetException e) {
            // An exception thrown inside an invoked method arrives here wrapped, and it also ends
            // the remaining calls.
            e.printStackTrace();
        }
    }
    
    /** 获取项目配置文件：configure.xml，并根据配置文件依次加载需要执行方法的Bean装配信息 */
    public List<Bean> readXmlConfig() throws DocumentException, IOException {
        // The file is read from the fixed path cfg/configure.xml on the classpath.
        ResourcePatternResolver rpr = new PathMatchingResourcePatternResolver();
        // getResource does not return null for a missing file; a missing file surfaces later from
        // getInputStream as an IOException.
        Resource resource = rpr.getResource("classpath:cfg/configure.xml");
        // 加载configure.xml
        if (null == resource) {
            throw new GeneralException("10002", "configure.xml不存在");
        }
        SAXReader reader = new SAXReader();
        // 禁止解析外部实体
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // If the parser does not support either feature, only a warning is logged and the file
            // is still read.
            logger.warn(e);
        }
        // Read as a stream, so the file may also lie inside a jar.
        Document document = reader.read(resource.getInputStream());
        Element root = document.getRootElement(); // 获取根元素
        // Only direct bean children of the root are taken; other elements are ignored.
        List<Element> beans = root.elements("bean");
        return getBeans(beans);
    }
    
    /** 获取bean */
    private List<Bean> getBeans(List<Element> beans) {
        // Builds one Bean per bean element, in document order, copying trimmed attribute values.
        List<Bean> list = new ArrayList<Bean>();
        for (Element element : beans) {
            Bean bean = new Bean();
            String className = element.attributeValue("class");
            if (null != className) {
                bean.setClassName(className.trim());
            }
            String id = element.attributeValue("id");
            // The id is trimmed without a null check, so every bean element needs an id attribute;
            // otherwise a NullPointerException leaves execute, which has no handler for it.
            bean.setId(id.trim());
            
            String type = element.attributeValue("type");
            if (null != type) {
                // The type is matched by upper-casing but not trimmed: type="spring" gives SPRING,
                // while an unknown word such as "web" makes valueOf throw
                // IllegalArgumentException, which execute logs as a parameter mismatch before
                // stopping.
                bean.setType(BeanType.valueOf(type.toUpperCase()));
            } else {
                // With no type attribute the class is instantiated directly.
                bean.setType(BeanType.BEAN);
            }
            List<Element> methods = element.elements("method");
            List<Method> ls = getMethods(methods);
            bean.setMethods(ls);
            list.add(bean);
        }
        return list;
    }
    
    /** 获取方法 */
    private List<Method> getMethods(List<Element> methods) {
        List<Method> ls = new ArrayList<Method>();
        for (Element el : methods) {
            Method method = new Method();
            String name = el.attributeValue("name");
            if (null != name) {
                method.setName(name.trim());
            }
            // Adding before the params are set is harmless, because the list holds the same Method
            // object.
            ls.add(method);
            List<Element> params = el.elements("param");
            List<Param> lis = getParams(params);
            method.setParams(lis);
        }
        return ls;
    }
    
    /** 获取方法中的参数 */
    private List<Param> getParams(List<Element> params) {
        List<Param> lis = new ArrayList<Param>();
        for (Element elem : params) {
            Param param = new Param();
            String value = elem.attributeValue("value");
            if (null != value) {
                param.setValue(value.trim());
            }
            String classNameOfParam = elem.attributeValue("class");
            if (null != classNameOfParam) {
                param.setClassName(classNameOfParam.trim());
            }
            String ref = elem.attributeValue("ref");
            if (null != ref) {
                // Unlike value and class, ref is stored untrimmed; execute trims it when it reads
                // it.
                param.setRef(ref);
            }
            lis.add(param);
        }
        return lis;
    }
    
    /**
     * Runs the configured calls from the command line, outside a servlet container.
     */
    public static void main(String[] args) {
        Configure config = new Configure();
        config.execute();
    }
}
