// Points JMSTools at the broker that the tests and the example embed, named "jmstools".
config.url = "vm://jmstools?create=false";
