-- Stand-in: H2 in Oracle mode stands in for the Oracle server, and logs in only users it knows.
-- jdbc.url runs this on each connection, so that the schema users of install.properties exist.
CREATE USER IF NOT EXISTS SFWCOMEX PASSWORD 'sfwcomex' ADMIN;
CREATE USER IF NOT EXISTS SFWIMPORT PASSWORD 'sfwimport' ADMIN;
CREATE USER IF NOT EXISTS SFWEXPORT PASSWORD 'sfwexport' ADMIN;
CREATE USER IF NOT EXISTS SFWBROKER PASSWORD 'sfwbroker' ADMIN;
ALTER USER SFWCOMEX SET PASSWORD 'sfwcomex';
ALTER USER SFWIMPORT SET PASSWORD 'sfwimport';
ALTER USER SFWEXPORT SET PASSWORD 'sfwexport';
ALTER USER SFWBROKER SET PASSWORD 'sfwbroker';
