/*
 * Provides a small listener mechanism: an event carrying one payload object, a listener interface
 * with an empty default implementation, and a manager that stores listeners and calls each one on
 * fire. The types are inner classes, so callers create them through an EventPool instance, as in
 * eventPool.new OperateManager().
 */
package App.ObbeVik.Control;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;

public class EventPool {
	public class OperateEvent extends EventObject {
		
		private Object para;

		public OperateEvent(Object source, Object para) {
			super(source);
			this.para = para;

		}
		public void setPara(String para){
			this.para = para;
		}
		public Object getPara() {
			return this.para;
		}
	}
	public interface OperateListener extends EventListener {
		public void Operate(OperateEvent eventObject);
	}

	public class OperateEventListener implements OperateListener {
		public void Operate(OperateEvent eventObject) {}
	}
	
	public class OperateManager {  
		private Collection<OperateListener> listeners;//监听器集合
	  
	  	/**
	  	 * 添加事件监听器
	  	 * @param listener 事件
	  	 */
	  	public void addOperateListener(OperateListener listener){
	  		// Creates the set on the first add. Adding the same listener twice keeps one copy, and
	  		// the order in which listeners are called is not defined.
	  		if(listeners == null)
	   			listeners = new HashSet<OperateListener>();
	   		listeners.add(listener); 
	   	}
	  	
	   	/**
	   	 * 删除事件监听器
	   	 * @param listener
	   	 */
	   	public void removeOperateListener(OperateListener listener){
	   		if(listeners != null)
	   			listeners.remove(listener);
	  	}
	   	
	  	/**
	     * 触发事件
	  	 */
	   	public void fireOperate(Object para){
	   		// If no listener was ever added, firing does nothing.
	   		if(listeners != null) {
	   			OperateEvent event = new OperateEvent(this, para);//触发信息创建
	   			notifyListeners(event);//触发动作
	   		}
	   	}
	  
	   	//触发事件与监听器之间的代理.
	   	private void notifyListeners(OperateEvent event) {
	   		//从监听集合中取出监听器，并触发事件
	  		for(Iterator<OperateListener> iter = listeners.iterator(); iter.hasNext();) {
	   			OperateListener listener = iter.next();//取出
	   			// Skips a null listener, which the set accepts.
	   			if(listener != null) {//如果存在	
	    			listener.Operate(event);//调用监听器的事件
	   			}
	   		}
	   	}
	}
}
