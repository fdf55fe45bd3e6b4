// A syntax error: JMSTools logs it and keeps the defaults.
config.url = ;
