/*
 * Holds a drivers reply: the inherited result code and description plus one QDAdx entry per
 * element of the reply's adx array. QDAdx is an inner, non-static class, so each entry must be
 * created through a bean instance, as in bean.new QDAdx(), and keeps a reference to that bean.
 */
package com.prilalix.qdpayplugin.net.drivers;

import com.prilalix.beans.QDBean;

import java.util.List;

public class QDDriversBean extends QDBean{

	/**
	 * Null when the reply's adx value came back empty or failed to parse as an array; otherwise
	 * the list built by QDDriversJsonParser, which may be empty.
	 */
	private List<QDAdx> adxlist;
	public List<QDAdx> getAdxlist() {
		return adxlist;
	}
	public void setAdxlist(List<QDAdx> adxlist) {
		this.adxlist = adxlist;
	}
	public class QDAdx{
		private String type;
		private String name;
		private String os;
		/**
		 * Filled from the JSON key driverType, whose capital T differs from this field's name.
		 */
		private String drivertype;
		private String driverversion;
		private String driver;//驱动下载地址
		private String eqstyle;//刷卡器型号
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getOs() {
			return os;
		}
		public void setOs(String os) {
			this.os = os;
		}
		
		public String getDrivertype() {
			return drivertype;
		}
		public void setDrivertype(String drivertype) {
			this.drivertype = drivertype;
		}
		public String getDriverversion() {
			return driverversion;
		}
		public void setDriverversion(String driverversion) {
			this.driverversion = driverversion;
		}
		

		public String getDriver() {
			return driver;
		}
		public void setDriver(String driver) {
			this.driver = driver;
		}
		
		public String getEqstyle() {
			return eqstyle;
		}
		public void setEqstyle(String eqstyle) {
			this.eqstyle = eqstyle;
		}
		
		
		
	}
}
