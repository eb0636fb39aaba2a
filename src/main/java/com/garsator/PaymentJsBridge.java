package com.garsator;

class PaymentJsBridge {
    final PaymentPageTask task;
	 PaymentJsBridge (PaymentPageTask task){
		 this.task=task;
	 }
}
