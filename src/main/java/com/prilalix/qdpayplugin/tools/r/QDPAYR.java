/*
 * Finds Android resource ids from string names at run time by reflecting on the R class of a given
 * package, so callers need no compile-time R reference. Each nested class fixes one resource type
 * and passes it to the shared lookup along with the package and name.
 */
package com.prilalix.qdpayplugin.tools.r;

/**
 * 根据layout文件、id、drawable、style等的字符串名字获取id保证插件在第三方工程里编译通过
 * 
 */
public class QDPAYR {
	
	/**
	 * 获取资源id
	 * @param pkg 包名
	 * @param classname 类名，drawable,layout,style,id等等
	 * @param resName 名称
	 * @return 资源id，获取失败时为0
	 */
	protected static int getResourseIdByName(String pkg,String classname, String resName) {
		// Stays 0 when the class or field is not found, so callers get 0 on failure.
		int id = 0;
		// R$ is the binary name of a nested class, so pkg "com.a" with "layout" gives
		// "com.a.R$layout".
		String className = pkg + ".R$" + classname;
		try {
			Class cls = Class.forName(className);
			// The field is read as an int. Because R fields are static, the object argument to
			// getInt is ignored.
			id = cls.getField(resName).getInt(cls);
		} catch (Exception e) {
			System.out.println("异常:" + e.getMessage().toString());
			e.printStackTrace();
		}
		return id;
	}

	
	/**
	 * Each getId here uses the type segment "attr", for example attr.getId(pkg, "x") reads
	 * pkg.R$attr.x.
	 */
	public static final class attr {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"attr", name);
		}
	}
	
	public static final class layout {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"layout", name);
		}
	}

	public static final class style {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"style", name);
		}
	}

	public static final class string {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"string", name);
		}
	}

	public static final class color {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"color", name);
		}
	}
	
	/**
	 * This is the "id" resource type used for view ids, resolved the same way as the other types.
	 */
	public static final class id {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"id", name);
		}
	}
	
	public static final class drawable {
		public static int getId(String pkg,String name) {
			return QDPAYR.getResourseIdByName(pkg,"drawable", name);
		}
	}
	
	public static final class anim {
		public static int getId(String pkg, String name) {
			return QDPAYR.getResourseIdByName(pkg,"anim", name);
		}
	}
}
