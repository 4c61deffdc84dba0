// Component A calls B through box b; B may call itself.
/* B is declared ahead so that A's box can call it. */
component B(1, 2);
component A(1, 1) {
	node u, v;
	min w;
	max x;
	box b : B;
	en0 -> u : 1;
	u -> b.en0 : 0.5;
	u -> ex0 : 0.5;
	b.ex1 -> w : 1;
	w -> x;
	w -> ex0;
	x -> ex0;
	b.ex0 -> ex0 : 1;
	v -> ex0 : 1;
}
component B(1, 2) {
	node s;
	box c : B;
	en0 -> s : 1;
	s -> c.en0 : 0.3;
	s -> ex0 : 0.3;
	s -> ex1 : .4;
	c.ex0 -> ex1 : 1;
	c.ex1 -> ex0 : 1;
}
